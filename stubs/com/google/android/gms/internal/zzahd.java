package com.google.android.gms.internal;

import android.util.Log;

/** Stand-in for the ad SDK's logger. */
public final class zzahd {

    private static final String TAG = "Ads";

    public static void zzaC(String message) {
        Log.d(TAG, message);
    }

    public static void zzb(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
