package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Stand-in for StartApp's ad, an ad service that can't be had here: loads plain test ads and
 * answers on the main thread. Loads are received; only a test's own call to setLoadsFail makes
 * them fail. Showing a rewarded video plays it to its end and tells the video listener.
 */
public class StartAppAd {

    public enum AdMode {
        REWARDED_VIDEO
    }

    private static boolean loadsFail;
    private VideoListener videoListener;
    private Ad ad;

    public StartAppAd(Context context) {
    }

    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    /** A start-up setting that the test ads have no use for. */
    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        loadAd(null, listener);
    }

    public void loadAd(final AdMode kind, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadsFail) {
                    listener.onFailedToReceiveAd(new Ad(kind));
                } else {
                    ad = new Ad(kind);
                    listener.onReceiveAd(ad);
                }
            }
        });
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /**
     * Nothing is displayed here: showing only logs, where StartApp's puts the ad on screen.
     */
    public void showAd() {
        if (ad == null) {
            return;
        }
        Log.i("StartApp", (ad.kind == AdMode.REWARDED_VIDEO ? "rewarded video" : "ad") + " shown");
        if (ad.kind == AdMode.REWARDED_VIDEO && videoListener != null) {
            videoListener.onVideoCompleted();
        }
        ad = null;
    }
}
