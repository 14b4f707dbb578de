/*
 * Loads the MakSekure native library and exposes MitAdsService, whose string the ad loaders use as
 * their base URL.
 */
package wink.brain.test.prank.MitUtils;

import android.content.Context;

public class LoadMakSekure {
    Context context;

    static {
        System.loadLibrary("MakSekure");
    }

    public LoadMakSekure(Context ctx) {
        context = ctx;
    }

    public native String MitAdsService();
}
