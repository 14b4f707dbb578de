/*
 * Robolectric test of a run of ll over an lk. With only d set, the state stays foreground and no
 * callback is told. Once e is also set, the state turns background and each working callback hears
 * false. A throwing callback is logged without stopping the ones after it.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundNoticeTest {

    @Test
    public void listenersHearOfTheBackgroundOnlyWhenBothFlagsSaySo() {
        List<Boolean> told = new ArrayList<>();
        lk tracker = new lk();
        tracker.f.add(told::add);
        // The middle callback throws, so the test can show that the third is still called and the
        // failure is only logged.
        tracker.f.add(inForeground -> {
            throw new IllegalStateException("listener failed");
        });
        tracker.f.add(told::add);

        tracker.d = true;
        new ll(tracker).run();
        assertTrue(tracker.inForeground);
        assertTrue(told.isEmpty());
        assertTrue(logged("App is still foreground"));

        tracker.e = true;
        new ll(tracker).run();
        assertFalse(tracker.inForeground);
        assertEquals(List.of(false, false), told);
        assertTrue(logged("App went background"));
        assertTrue(logged("OnForegroundStateChangedListener threw exception."));
    }

    /**
     * Matches whole log messages in Robolectric's ShadowLog, under any tag.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals(message));
    }
}
