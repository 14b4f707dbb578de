package com.startapp.android.publish.adsCommon.b;

import com.startapp.android.publish.adsCommon.a_2;

/** Stand-in for StartApp's load listener: a(ad) when an ad is received, b(ad) when the load failed. */
public interface b {

    void a(a_2 ad);

    void b(a_2 ad);
}
