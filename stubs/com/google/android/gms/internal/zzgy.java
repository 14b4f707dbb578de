package com.google.android.gms.internal;

/** Stand-in for the ad SDK's foreground-state listener. */
public interface zzgy {

    void zzf(boolean inForeground);
}
