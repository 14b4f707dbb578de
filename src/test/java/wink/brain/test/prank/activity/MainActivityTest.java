/*
 * Drives the scanner screen by touches on R.id.scanner, with Phone's sound length and a paused
 * Choreographer, so the sweep advances only as this class's pass moves the main looper. Holding
 * through the whole sweep leads to the vibration, the ProgressDialog and SecondActivity. Lifting
 * early, a short sound, a second press, leaving the screen and a failing banner each check one
 * side of that flow.
 */
package wink.brain.test.prank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import wink.brain.test.prank.Phone;
import wink.brain.test.prank.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> screen;
    private MainActivity scanner;

    @Before
    public void openScanner() throws Exception {
        // Set before the activity is built, so any MediaPlayer it makes gets the real sound
        // length.
        Phone.giveSoundLengths();
        // Frames come only as the clock moves, so the scan line sweeps in the app's own time.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        scanner = screen.get();
    }

    @After
    public void loadAdsAgain() {
        // Failing loads are static state, so they are turned off after each test.
        AdRequest.setLoadsFail(false);
    }

    @Test
    public void holdingUntilTheSweepEndsOpensTheResult() throws Exception {
        View scannerImage = scanner.findViewById(R.id.scanner);
        Phone.touch(scannerImage, MotionEvent.ACTION_DOWN);
        pass(1200);
        ImageView seekbar = scanner.findViewById(R.id.seekbarImg1);
        assertEquals(View.VISIBLE, seekbar.getVisibility());
        // The image no longer being the first frame shows that the sweep has moved on at 1200 ms.
        assertTrue(shadowOf(seekbar.getDrawable()).getCreatedFromResId() != R.drawable.anim_1);
        // 1200 + 1300 = 2500 ms of holding, enough to end the sweep.
        pass(1300);
        Phone.touch(scannerImage, MotionEvent.ACTION_UP);

        assertEquals(100, shadowOf(scanner.getSystemService(Vibrator.class)).getMilliseconds());
        ProgressDialog calculating = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(calculating.isShowing());
        long deadline = System.currentTimeMillis() + 5000;
        Intent next;
        // Polls for up to 5 s of real time, moving the app's clock 100 ms per round, until the
        // result screen is started.
        while ((next = shadowOf(scanner).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            pass(100);
        }
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(calculating.isShowing());
    }

    @Test
    public void liftingEarlyStopsTheScan() throws Exception {
        View scannerImage = scanner.findViewById(R.id.scanner);
        Phone.touch(scannerImage, MotionEvent.ACTION_DOWN);
        pass(1000);
        Phone.touch(scannerImage, MotionEvent.ACTION_UP);
        pass(2500);
        // The real sleep and the extra looper time give any late step, timed by either clock, a
        // chance to show a dialog or start an activity before the checks.
        Thread.sleep(2100);
        pass(100);

        assertEquals(View.INVISIBLE, scanner.findViewById(R.id.seekbarImg1).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void aSoundShorterThanTheSweepStillEndsInTheResult() {
        // A 1000 ms sound ends well before the 2500 ms hold, yet the hold must still end in the
        // calculating dialog.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        View scannerImage = scanner.findViewById(R.id.scanner);
        Phone.touch(scannerImage, MotionEvent.ACTION_DOWN);
        pass(2500);
        Phone.touch(scannerImage, MotionEvent.ACTION_UP);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, scanner.findViewById(R.id.seekbarImg1).getVisibility());
    }

    @Test
    public void pressingAgainReleasesTheStoppedSound() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer made from here on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        View scannerImage = scanner.findViewById(R.id.scanner);
        Phone.touch(scannerImage, MotionEvent.ACTION_DOWN);
        pass(500);
        Phone.touch(scannerImage, MotionEvent.ACTION_UP);
        Phone.touch(scannerImage, MotionEvent.ACTION_DOWN);

        // Every player but the newest must be released (END); with a single player the list is
        // empty and nothing is checked.
        for (ShadowMediaPlayer earlier : players.subList(0, players.size() - 1)) {
            assertEquals(ShadowMediaPlayer.State.END, earlier.getState());
        }
    }

    @Test
    public void leavingStopsTheTicks() {
        screen.pause().stop().destroy();
        pass(500);
        // An empty queue reports Duration.ZERO, so after destroy nothing the screen scheduled is
        // left to run.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void bannerShowsWhenItsAdLoadsAndHidesWhenItFails() {
        // The idle delivers the ad load result that sets the banner's visibility.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.adsview).getVisibility());

        AdRequest.setLoadsFail(true);
        MainActivity failing = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, failing.findViewById(R.id.adsview).getVisibility());
    }

    private static void pass(long millis) {
        // The 16 ms slices match the frame delay, so each slice can draw one frame. Unlike
        // Phone.pass, nothing waits for real time: pass(1200) is 75 slices.
        for (long passed = 0; passed < millis; passed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
