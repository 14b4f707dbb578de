package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for AdMob's interstitial: a loaded test ad stays loaded until show() uses it up. */
public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(loaded -> {
            this.loaded = loaded;
            return listener;
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Only logs here; AdMob's displays the ad full-screen and tells the listener when it opens and
     * closes.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("AdMob", "interstitial " + adUnitId + " shown");
        }
    }
}
