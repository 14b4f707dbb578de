/*
 * Each test puts a different failure in front of StartActivity: no active network, a data file
 * with no ad of the grid's type, a server on the ads port that answers with HTML, and nothing
 * listening at all. Waits counts finished requests so the checks run after the app has had its
 * answers. Every server is stopped in finally so the port is free for the next test.
 */
package wink.brain.test.prank.MitUtils.AdsGridServiceUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import adsservice.AdsService;
import wink.brain.test.prank.R;
import wink.brain.test.prank.activity.StartActivity;

/** What the start screen does when the ads can't be had: the grid and the exit list stay hidden. */
@RunWith(RobolectricTestRunner.class)
public class AdsErrorPathsTest {

    /**
     * Integer.getInteger gives null when the ads.port system property is unset, and unboxing it
     * then throws, so the build must pass that property.
     */
    private static final int PORT = Integer.getInteger("ads.port");

    @Test
    public void offlineNothingIsLoadedOrCounted() throws Exception {
        AdsService service = new AdsService(PORT, Path.of("stubs/adsservice/ads.tsv"));
        try {
            AtomicInteger answered = Waits.answeredRequests();
            // A null active network on the same ConnectivityManager the app reads through
            // AppController makes ConnectivityReceiver.isConnected return false.
            shadowOf(AppController.getInstance().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            StartActivity start = Robolectric.setupActivity(StartActivity.class);
            start.onBackPressed();
            // With no request expected there is nothing to wait for, so a fixed pause and an idle
            // give any stray request time to be counted.
            Thread.sleep(500);
            shadowOf(start.getMainLooper()).idle();

            assertEquals(0, answered.get());
            assertEquals(0, service.downloads(start.getPackageName()));
            assertEquals(View.GONE, start.findViewById(R.id.ads_gridview).getVisibility());
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.list_adsview_backdialog).getVisibility());
        } finally {
            service.stop();
        }
    }

    @Test
    public void noAdsOfTheTypeLeaveTheGridHidden() throws Exception {
        Path data = Files.createTempFile("ads", ".tsv");
        // The only line is type 4, the exit list's type, so the grid's type 3 has no ads.
        Files.writeString(data, "4\tLie Detector\tcom.example.liedetector\tdetector.png\n");
        AdsService service = new AdsService(PORT, data);
        try {
            assertGridStaysHidden();
        } finally {
            service.stop();
        }
    }

    @Test
    public void anAnswerThatIsNotJsonLeavesTheGridHidden() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> {
            byte[] page = "<html>Service unavailable</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        try {
            assertGridStaysHidden();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anUnreachableServiceLeavesTheGridHidden() throws Exception {
        assertGridStaysHidden();
    }

    private static void assertGridStaysHidden() throws InterruptedException {
        AtomicInteger answered = Waits.answeredRequests();
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // Volley reports a request as finished whether it succeeded or failed, so this wait also
        // ends for the unreachable service. The grid is judged only after two of the app's
        // requests have finished.
        Waits.until(() -> answered.get() >= 2);
        assertEquals(View.GONE, start.findViewById(R.id.ads_gridview).getVisibility());
    }
}
