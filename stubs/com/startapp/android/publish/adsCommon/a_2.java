package com.startapp.android.publish.adsCommon;

/** Stand-in for a StartApp ad: a plain test ad of the kind that was asked for. */
public class a_2 {

    final d_2.a kind;

    a_2(d_2.a kind) {
        this.kind = kind;
    }
}
