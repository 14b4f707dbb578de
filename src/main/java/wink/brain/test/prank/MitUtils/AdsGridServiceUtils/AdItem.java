/*
 * Holds one advertised app's name, package and icon URL, each an empty string until it is set. The
 * static items list is shared across the process.
 */
package wink.brain.test.prank.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

public class AdItem {
    /**
     * setItems replaces this list by reference, so callers see the caller's own list object rather
     * than a copy.
     */
    public static ArrayList<AdItem> items = new ArrayList<>();
    String appName = "";
    String packageName = "";
    String iconUrl = "";

    public static ArrayList<AdItem> getItems() {
        return items;
    }

    public static void setItems(ArrayList<AdItem> items) {
        AdItem.items = items;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
