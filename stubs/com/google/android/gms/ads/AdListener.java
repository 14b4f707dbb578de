/*
 * Only the load callbacks exist here; AdMob's listener also has opened, closed and clicked ones.
 */
package com.google.android.gms.ads;

/** Stand-in for AdMob's ad listener: hears how a load went. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
