package com.google.android.gms.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's foreground-state tracker, holding just what ll reads: its lock, the
 * two flags that both say the app has left the foreground, the listeners, and the foreground flag.
 */
public class lk {

    final Object c = new Object();
    boolean d;
    boolean e;
    final List<zzgy> f = new ArrayList<>();
    boolean inForeground = true;

    static void access$1000(lk tracker, boolean inForeground) {
        tracker.inForeground = inForeground;
    }
}
