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

    /**
     * Answers a load later on the main thread, so that a listener set right after loadAd hears it;
     * the answer says whether the load succeeded.
     */
    static void answer(final Load load) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = load.finish(!loadsFail);
                if (listener == null) {
                    return;
                }
                if (!loadsFail) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** A load of one ad: finishing takes the result and gives the listener to tell. */
    interface Load {
        AdListener finish(boolean loaded);
    }

    /**
     * Only build() exists here; AdMob's builder also takes test devices, keywords and targeting.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
