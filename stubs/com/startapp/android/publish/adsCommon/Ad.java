package com.startapp.android.publish.adsCommon;

/** Stand-in for a StartApp ad: a plain test ad of the kind that was asked for. */
public class Ad {

    final StartAppAd.AdMode kind;

    Ad(StartAppAd.AdMode kind) {
        this.kind = kind;
    }
}
