package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for StartApp's SDK set-up, an ad service that can't be had here: its test ads need none. */
public class e {

    public static void a(Context context, String appId, boolean returnAds) {
    }
}
