/*
 * Both helpers drive Robolectric's paused main looper by hand. answeredRequests hooks a counter
 * onto AppController's Volley queue, and until polls a condition while idling that looper so
 * queued responses are delivered.
 */
package wink.brain.test.prank.MitUtils.AdsGridServiceUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Lets Volley's answers reach the main thread, as the app's looper would. */
final class Waits {

    /** Counts the app's requests that have been answered, from now on. */
    static AtomicInteger answeredRequests() {
        AtomicInteger answered = new AtomicInteger();
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> answered.incrementAndGet());
        return answered;
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall time before it fails with "timed out"; the 10 ms sleep lets Volley's
        // network threads progress between idles.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
