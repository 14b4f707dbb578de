package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for StartApp's SDK set-up, an ad service that can't be had here: its test ads need none. */
public class StartAppSDK {

    /**
     * appId and returnAds are ignored here.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
