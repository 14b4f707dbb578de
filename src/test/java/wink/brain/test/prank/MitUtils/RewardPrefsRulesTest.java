/*
 * Drives MainActivity and SecondActivity and reads the counters RewardPrefs keeps (mitSplash,
 * rewardG, reward and splash) to see which ad each visit led to. AdRequest.setLoadsFail and
 * StartAppAd.setLoadsFail choose which loads fail, and each test expects the counters to start at
 * zero.
 */
package wink.brain.test.prank.MitUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wink.brain.test.prank.activity.MainActivity;
import wink.brain.test.prank.activity.SecondActivity;

/** The ads rotation that leaving a screen and starting one go through. */
@RunWith(RobolectricTestRunner.class)
public class RewardPrefsRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void loadAdsAgain() {
        // Failing loads are set through static calls, so they are turned off after every test to
        // keep them out of the next one.
        AdRequest.setLoadsFail(false);
        StartAppAd.setLoadsFail(false);
    }

    @Test
    public void aLoadedInterstitialResetsMitSplashAndCountsRewardGUpToIntervalA() {
        RewardPrefs.setMitSplash(app, 4);
        leaveScanner();
        assertEquals(0, RewardPrefs.getMitSplash(app));
        assertEquals(1, RewardPrefs.getRewardG(app));

        // At intervalA the shown interstitial takes rewardG back to 0 rather than to intervalA +
        // 1, and mitSplash from 4 to 0 as before.
        RewardPrefs.setRewardG(app, RewardPrefs.intervalA);
        RewardPrefs.setMitSplash(app, 4);
        leaveScanner();
        assertEquals(0, RewardPrefs.getRewardG(app));
        assertEquals(0, RewardPrefs.getMitSplash(app));
        assertEquals(0, RewardPrefs.getReward(app));
    }

    @Test
    public void withoutAnInterstitialStartAppsAdCountsRewardAndMitSplash() {
        AdRequest.setLoadsFail(true);
        leaveScanner();
        assertEquals(1, RewardPrefs.getReward(app));
        assertEquals(1, RewardPrefs.getMitSplash(app));

        // With both kinds of ad failing, nothing counts, and both counters keep the 1 from the
        // leave above.
        StartAppAd.setLoadsFail(true);
        leaveScanner();
        assertEquals(1, RewardPrefs.getReward(app));
        assertEquals(1, RewardPrefs.getMitSplash(app));
    }

    @Test
    public void atIntervalBTheRewardedVideoPlaysAndRewardStartsAgain() {
        AdRequest.setLoadsFail(true);
        // With reward at intervalB and the interstitial failing, reward wraps to 0 and mitSplash
        // keeps its 2.
        RewardPrefs.setReward(app, RewardPrefs.intervalB);
        RewardPrefs.setMitSplash(app, 2);
        leaveScanner();
        assertEquals(0, RewardPrefs.getReward(app));
        assertEquals(2, RewardPrefs.getMitSplash(app));
    }

    @Test
    public void eachScreenStartCountsSplashUpToIntervalCWhileMitSplashIsUnderTen() {
        for (int start = 1; start <= RewardPrefs.intervalC; start++) {
            Robolectric.setupActivity(MainActivity.class);
            assertEquals(start, RewardPrefs.getSplash(app));
        }
        // Start number intervalC + 1 wraps splash to 0.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(0, RewardPrefs.getSplash(app));

        AdRequest.setLoadsFail(true);
        Robolectric.setupActivity(SecondActivity.class);
        assertEquals(1, RewardPrefs.getSplash(app));

        // At mitSplash 10 a start no longer counts, so splash keeps the 1 from SecondActivity.
        RewardPrefs.setMitSplash(app, 10);
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(1, RewardPrefs.getSplash(app));
    }

    @Test
    public void theResultScreenShowsItsInterstitialAsSoonAsItLoads() {
        RewardPrefs.setMitSplash(app, 3);
        Robolectric.setupActivity(SecondActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, RewardPrefs.getRewardG(app));
        assertEquals(0, RewardPrefs.getMitSplash(app));
    }

    private static void leaveScanner() {
        // The first idle lets the screen's ad loads finish before back is pressed; the second lets
        // what back started run.
        MainActivity scanner = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        scanner.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
