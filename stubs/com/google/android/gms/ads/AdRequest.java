package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AdMob's ad request, an ad service that can't be had here: it asks for plain test
 * ads. Loads succeed; only a test's own call to setLoadsFail makes them fail.
 */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;
    static boolean loadsFail;

    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    /** A load is answered later on the main thread, so a listener set right after loadAd hears it. */
    static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
