/*
 * Runs StartActivity against one AdsService, fed from the stub file and shared by every test in
 * the class, and checks both promotion lists: the grid on the screen and the list in the dialog
 * that back opens. Taps are checked through the intents they start, read in order from
 * Robolectric's record. Download counts are compared with a value read first, since earlier tests
 * in the class may already have raised them.
 */
package wink.brain.test.prank.MitUtils.AdsGridServiceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

import adsservice.AdsService;
import wink.brain.test.prank.R;
import wink.brain.test.prank.activity.StartActivity;
import wink.brain.test.prank.utils.DeveloperLinks;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    private static final String APP = "wink.brain.test.prank";
    private static AdsService service;

    @BeforeClass
    public static void startService() throws Exception {
        service = new AdsService(Integer.getInteger("ads.port"), Paths.get("stubs/adsservice/ads.tsv"));
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    @Test
    public void gridShowsTypeThreeAdsAndOpensTheTappedAppOrItsPage() throws Exception {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        AdapterView<?> grid = start.findViewById(R.id.ads_gridview);
        // The grid stays hidden until its ads arrive, so its turning visible marks that loading is
        // done.
        Waits.until(() -> grid.getVisibility() == View.VISIBLE);

        assertEquals(3, grid.getCount());
        View item = grid.getAdapter().getView(1, null, grid);
        assertEquals("Prank Sounds", ((TextView) item.findViewById(R.id.txt_grid_appname)).getText().toString());
        // Nothing in the package manager can launch com.example.pranksounds yet, so
        // AppLauncher.openApp falls back to the store page.
        grid.performItemClick(item, 1, 1);
        assertOpened(STORE_PAGE + "com.example.pranksounds");

        ComponentName installed = new ComponentName("com.example.pranksounds", "com.example.pranksounds.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // An activity with a MAIN/LAUNCHER filter gives getLaunchIntentForPackage an intent, so
        // the second click starts the app itself.
        shadowOf(start.getPackageManager()).addActivityIfNotPresent(installed);
        shadowOf(start.getPackageManager()).addIntentFilterForActivity(installed, launcher);
        grid.performItemClick(item, 1, 1);
        assertEquals(installed, shadowOf(start).getNextStartedActivity().getComponent());
    }

    @Test
    public void exitDialogListsTypeFourAdsAndItsButtonsWork() throws Exception {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        Dialog dialog = back(start);
        AdapterView<?> list = dialog.findViewById(R.id.list_adsview_backdialog);
        Waits.until(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertOpened(STORE_PAGE + "com.example.liedetector");

        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(start.isFinishing());

        // Each back press opens a fresh dialog, since the one closed above is gone.
        back(start).findViewById(R.id.btn_more_backadsdialog).performClick();
        assertOpened(DeveloperLinks.developerUrl);

        dialog = back(start);
        dialog.findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(start.isFinishing());
    }

    @Test
    public void downloadCountIsSentOnceWhicheverLoadsFirst() throws Exception {
        int before = service.downloads(APP);
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // The first start sends the count once; the later exit list on this activity and the grid
        // on a second activity must not add to it.
        Waits.until(() -> service.downloads(APP) == before + 1);
        AdapterView<?> list = back(start).findViewById(R.id.list_adsview_backdialog);
        AdapterView<?> grid = Robolectric.setupActivity(StartActivity.class).findViewById(R.id.ads_gridview);
        Waits.until(() -> list.getVisibility() == View.VISIBLE && grid.getVisibility() == View.VISIBLE);
        assertEquals(before + 1, service.downloads(APP));
    }

    @Test
    public void exitDialogSendsTheCountWhenTheGridWasOffline() throws Exception {
        int before = service.downloads(APP);
        ConnectivityManager manager = AppController.getInstance().getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The network is off only while the activity is set up, so the grid skips its load and the
        // dialog opened afterwards is the first to reach the service.
        shadowOf(manager).setActiveNetworkInfo(null);
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        shadowOf(manager).setActiveNetworkInfo(network);
        back(start);
        Waits.until(() -> service.downloads(APP) == before + 1);
    }

    private static Dialog back(StartActivity start) {
        start.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return an earlier dialog that has already closed, so being shown is
        // checked.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void assertOpened(String url) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // activity start in order; ACTION_VIEW with the URL is how AppLauncher.openUrl opens
        // pages.
        Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }
}
