package com.startapp.android.publish.adsCommon;

/** Stand-in for StartApp's rewarded-video listener: a() when the video has ended. */
public interface f {

    void a();
}
