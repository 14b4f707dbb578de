package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.adsCommon.b.b;

/**
 * Stand-in for StartApp's ad, an ad service that can't be had here: loads plain test ads and
 * answers on the main thread. Loads are received; only a test's own call to setLoadsFail makes
 * them fail. Showing a rewarded video plays it to its end and tells the video listener.
 */
public class d_2 {

    public enum a {
        REWARDED_VIDEO
    }

    private static boolean loadsFail;
    private f videoListener;
    private a_2 ad;

    public d_2(Context context) {
    }

    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    /** A start-up setting that the test ads have no use for. */
    public static void z() {
    }

    public void a(b listener) {
        a(null, listener);
    }

    public void a(final a kind, final b listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadsFail) {
                    listener.b(new a_2(kind));
                } else {
                    ad = new a_2(kind);
                    listener.a(ad);
                }
            }
        });
    }

    public void a(f listener) {
        videoListener = listener;
    }

    public void i() {
        if (ad == null) {
            return;
        }
        Log.i("StartApp", (ad.kind == a.REWARDED_VIDEO ? "rewarded video" : "ad") + " shown");
        if (ad.kind == a.REWARDED_VIDEO && videoListener != null) {
            videoListener.a();
        }
        ad = null;
    }
}
