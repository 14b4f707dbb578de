package com.startapp.android.publish.adsCommon;

/** Stand-in for StartApp's rewarded-video listener: told when the video has ended. */
public interface VideoListener {

    void onVideoCompleted();
}
