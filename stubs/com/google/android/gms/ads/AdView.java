package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for AdMob's banner: a plain view, shown as the layout draws it, that loads test ads. */
public class AdView extends View {

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(loaded -> listener);
    }

    /**
     * These three do nothing here, whereas AdMob's pause, resume and free the banner.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
