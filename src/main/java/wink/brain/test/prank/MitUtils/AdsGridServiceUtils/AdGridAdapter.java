/*
 * Binds each AdItem to a row that shows the app's name and icon. The icon is fetched through the
 * shared Volley ImageLoader from AppController. Row views are recycled: a new view is inflated
 * only when convertView is null, and its child views are cached in a ViewHolder stored as the
 * view's tag, so later binds skip the findViewById lookups.
 */
package wink.brain.test.prank.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import wink.brain.test.prank.R;

public class AdGridAdapter extends ArrayAdapter<AdItem> {
    Context context;
    ArrayList<AdItem> items = new ArrayList<>();
    private int layoutResource;

    public AdGridAdapter(Context context, int layoutResource,
                         ArrayList<AdItem> items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        if (view == null) {
            // The context must be an Activity, because this cast throws ClassCastException for any
            // other Context type.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutResource, parent, false);

            holder = new ViewHolder();
            holder.icon = (NetworkImageView) view
                    .findViewById(R.id.appicon);
            holder.appName = (TextView) view
                    .findViewById(R.id.txt_grid_appname);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The position indexes the same list that was passed to the constructor, so changes to
        // that list show up on the next bind.
        AdItem item = items.get(position);

        // All rows share one loader and its bitmap cache, so an icon URL is downloaded once while
        // it stays cached.
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        holder.icon.setImageUrl(item.getIconUrl(), imageLoader);
        holder.appName.setText(item.getAppName());

        return view;
    }

    private class ViewHolder {
        NetworkImageView icon;
        TextView appName;
    }

}
