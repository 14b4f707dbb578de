/*
 * Entry screen with a Next button that opens MainActivity, a grid of promoted apps, and a dialog
 * shown on back press. It builds a GridAdsLoader with itself as the context and implements that
 * loader's OnAdsLoadedListener. The callback, onAdsLoaded, fills the grid and opens the tapped app
 * through AppLauncher.
 */
package wink.brain.test.prank.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import java.util.ArrayList;

import wink.brain.test.prank.MitUtils.AppLauncher;
import wink.brain.test.prank.MitUtils.AdsGridServiceUtils.AdGridAdapter;
import wink.brain.test.prank.MitUtils.AdsGridServiceUtils.AdItem;
import wink.brain.test.prank.MitUtils.AdsGridServiceUtils.BackAdsDialog;
import wink.brain.test.prank.MitUtils.AdsGridServiceUtils.GridAdsLoader;
import wink.brain.test.prank.R;

public class StartActivity extends AppCompatActivity implements View.OnClickListener, GridAdsLoader.OnAdsLoadedListener {

    private Activity activity;
    GridAdsLoader gridAdsLoader;
    BackAdsDialog backAdsDialog;
    GridView adsGrid;
    ImageButton nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        activity = this;
        gridAdsLoader = new GridAdsLoader(activity);
        backAdsDialog = new BackAdsDialog(activity);

        bindViews();
    }


    private void bindViews() {
        adsGrid = (GridView) findViewById(R.id.ads_gridview);
        nextButton = (ImageButton) findViewById(R.id.imgbtn_next);
        nextButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgbtn_next:
                Intent in = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(in);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // Back is replaced by the dialog. super.onBackPressed is never called, so this method does
        // not finish the activity itself.
        if(backAdsDialog != null){
            backAdsDialog.show();
        }
    }

    @Override
    public void onAdsLoaded(final ArrayList<AdItem> ads) {
        // A null list leaves the grid unchanged. Otherwise the grid becomes visible, with an
        // adapter over the delivered list.
        if (ads != null) {
            adsGrid.setVisibility(View.VISIBLE);
            AdGridAdapter adsGridAdapter = new AdGridAdapter(activity, R.layout.ads_griditem, ads);
            adsGrid.setAdapter(adsGridAdapter);
            adsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener reads the same final list that backs the adapter, indexed by
                    // the tapped position, and passes that item's package name to AppLauncher.
                    String packageName = ads.get(position).getPackageName();
                    AppLauncher.openApp(activity, packageName);
                }
            });
        }
    }
}
