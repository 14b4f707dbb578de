/*
 * Runs a press-and-hold scanning screen. Touching the scanner image plays a sound and starts a
 * scan-line animation, while a Handler tick every 160 ms steps a progress strip through fourteen
 * frames. If the animation ends with the finger still down, the phone vibrates and CalculateTask
 * shows a two-second "Calculating..." dialog before opening SecondActivity. Lifting the finger
 * instead stops the sound, the ticking and the animation. The touch listener, animation listener
 * and tick runnable share state through fields and all run on the main thread. Back presses go
 * through showInterstitial, which rotates between AdMob and StartApp ads using RewardPrefs
 * counters.
 */
package wink.brain.test.prank.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import wink.brain.test.prank.MitUtils.RewardPrefs;
import wink.brain.test.prank.R;

public class MainActivity extends Activity {


    /**
     * Holds the player from the last playSound call. It is null when there is none or after
     * playback completed. ACTION_UP or onAnimationEnd may leave it stopped but not released, and
     * the next playSound releases it.
     */
    private MediaPlayer mediaPlayer;
    ImageView seekbarImage, scanLine, scannerImage, infoImage;
    Activity activity;
    /*Calculating AsyncTask*/
    private ProgressDialog progressDialog;
    /*Main Activity*/
    Boolean shouldCalculate, released;
    double scanProgress;
    /**
     * tickCounter counts ticks down from 20 to pace secondsLeft. frameOffset grows by 8 per tick
     * and selects the seekbar frame. Only ACTION_UP resets frameOffset to 0.
     */
    int tickCounter, secondsLeft, frameOffset, pressCount;
    /**
     * tickRunning only gates the work inside ScanTickRunnable. The runnable keeps rescheduling
     * itself even while it is false.
     */
    private Boolean tickRunning, touchEnabled;
    /**
     * Created on the main thread, so every tick runs there alongside the touch and animation
     * callbacks. onDestroy empties its queue.
     */
    private final Handler tickHandler = new Handler();

    //Ads code..
    AdRequest adRequest;
    AdView adView;
    private InterstitialAd interstitialAd;
    StartAppAd startAppAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindViews();
        activity = this;


        //Admob
        adRequest = new AdRequest.Builder().build();
        //StartApp
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);

        StartAppAd.disableSplash();
        startAppAd = new StartAppAd(activity);


        // Runs after activity is assigned, because checkCounter passes activity to RewardPrefs.
        // loadAds needs adRequest, which is built just above.
        checkCounter();
        loadAds();


        shouldCalculate = true;
        released = false;
        secondsLeft = 0;
        tickCounter = 0;
        frameOffset = 0;
        tickRunning = true;
        touchEnabled = true;
        // With secondsLeft at 0, the first tick turns it to -1 and moves frameOffset to 8. The
        // second tick sees the negative value and clears tickRunning, so the loop idles until a
        // scan starts.
        scheduleTick(); // for seekbar updation


        final Animation scanAnim = AnimationUtils.loadAnimation(this, R.anim.move_anim);
        // The listener drives the scan. Its start callback arms the tick loop, and its end
        // callback decides whether to calculate.
        scanAnim.setAnimationListener(new ScanAnimationListener());
        scannerImage.setOnTouchListener(new ScanTouchListener(scanAnim));
    }


    private void bindViews() {
        adView = (AdView) findViewById(R.id.adsview);
        scanLine = (ImageView) findViewById(R.id.scan_line);
        scannerImage = (ImageView) findViewById(R.id.scanner);
        seekbarImage = (ImageView) findViewById(R.id.seekbarImg1);
        infoImage = (ImageView) findViewById(R.id.info);

    }


    /**
     * Each ScanTickRunnable ends by calling this again, so one post keeps the loop alive until
     * onDestroy removes the callbacks.
     */
    private void scheduleTick() {
        tickHandler.postDelayed(new ScanTickRunnable(), 160);

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restores the scanner image whenever the screen becomes visible again, for example on
        // return from SecondActivity.
        scannerImage.setImageResource(R.drawable.scan);
    }


    /**
     * Releases any earlier player and replaces mediaPlayer with a new player for resId. Any
     * exception during create or start is swallowed. When playback ends, the completion listener
     * releases the player and sets the field to null.
     */
    public void playSound(int resId) {

        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            mediaPlayer = MediaPlayer.create(this, resId);


            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener());

        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {
        // The default handling in super finishes the activity. showInterstitial then runs, so an
        // ad may appear as this screen closes.
        super.onBackPressed();
        showInterstitial();
        finish();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Without this, the self-rescheduling tick loop would keep posting after the activity is
        // destroyed.
        tickHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {

            // Clearing the field after release makes the null checks in the touch and animation
            // listeners skip the freed player.
            mp.stop();
            mp.release();
            mediaPlayer = null;
        }

    }

    class ScanTouchListener implements View.OnTouchListener {

        final Animation scanAnim;

        ScanTouchListener(Animation a) {
            scanAnim = a;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Returning false here leaves the touch unconsumed and starts no scan.
            if (!touchEnabled) return false;

            scannerImage.setImageResource(R.drawable.scan);

            // Keeps the animated scan line drawn above the scanner image.
            scanLine.bringToFront();

            switch (event.getAction()) {
                // A new press clears released and shouldCalculate. Afterwards only onAnimationEnd
                // can set shouldCalculate, and only if no ACTION_UP arrived first.
                case MotionEvent.ACTION_DOWN:

                    playSound(R.raw.scanning);
                    scanLine.startAnimation(scanAnim);
                    released = false;
                    shouldCalculate = false;
                    pressCount = 0;

                    break;


                // Lifting the finger mid-scan aborts it: the sound stops, the tick loop halts, the
                // seekbar hides and resets to its first frame.
                case MotionEvent.ACTION_UP:
                    Log.e("Action up", "Action up");
                    shouldCalculate = false;
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }

                    tickRunning = false;
                    frameOffset = 0;
                    seekbarImage.setVisibility(View.INVISIBLE);
                    seekbarImage.setImageResource(R.drawable.anim_1);
                    scannerImage.setImageResource(R.drawable.scan);
                    // shouldCalculate was cleared just above, so this always marks the press as
                    // released. onAnimationEnd will then not start CalculateTask for this press.
                    if (!shouldCalculate) {
                        released = true;
                    }

                    scannerImage.setImageResource(R.drawable.scan);
                    // released is set before the animation is cleared, so any end callback for
                    // this scan already sees the press as released.
                    scanLine.clearAnimation();
                    break;
                case MotionEvent.ACTION_CANCEL:

                    break;

            }
            // Consuming ACTION_DOWN is what lets this view receive the matching ACTION_UP for the
            // same gesture.
            return true;

        }
    }

    /**
     * onPreExecute shows a non-cancelable dialog on the UI thread. doInBackground sleeps two
     * seconds off that thread. onPostExecute then dismisses the dialog and opens SecondActivity.
     */
    private class CalculateTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            return delay(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            openSecondActivity(result);

        }

        @Override
        protected void onPreExecute() {
            //create a new progress dialog
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Calculating...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected Void delay(Void... params) {
            try {
                // If the sleep is interrupted, the stack trace is printed and the task finishes
                // early, still opening SecondActivity.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void openSecondActivity(final Void result) {
            progressDialog.dismiss();

            startActivity(new Intent(MainActivity.this, SecondActivity.class));
        }
    }

    class ScanTickRunnable implements Runnable {

        @Override
        public void run() {
            if (tickRunning) {

                // Worked example after onAnimationStart (secondsLeft 4, tickCounter 0). Tick 1
                // drops tickCounter to -1, resets it to 20 and secondsLeft to 3. Every 21 ticks
                // after that secondsLeft drops again, reaching -1 on tick 85. Tick 86 stops the
                // loop, about 13.8 s after the start.
                --tickCounter;

                if (secondsLeft < 0) {

                    tickRunning = false;

                } else {

                    if (tickCounter < 0) {

                        tickCounter = 20;
                        --secondsLeft;

                    }

                    // Frames change only for offsets 8 through 112. That covers the first 14 ticks
                    // (about 2.2 s) after frameOffset was last zeroed; later ticks leave anim_14
                    // showing.
                    frameOffset += 8;

                    if (frameOffset == 8) {
                        seekbarImage.setImageResource(R.drawable.anim_1);

                    } else if (frameOffset == 16) {
                        seekbarImage.setImageResource(R.drawable.anim_2);

                    } else if (frameOffset == 24) {
                        seekbarImage.setImageResource(R.drawable.anim_3);

                    } else if (frameOffset == 32) {
                        seekbarImage.setImageResource(R.drawable.anim_4);

                    } else if (frameOffset == 40) {
                        seekbarImage.setImageResource(R.drawable.anim_5);

                    } else if (frameOffset == 48) {
                        seekbarImage.setImageResource(R.drawable.anim_6);

                    } else if (frameOffset == 56) {
                        seekbarImage.setImageResource(R.drawable.anim_7);

                    } else if (frameOffset == 64) {
                        seekbarImage.setImageResource(R.drawable.anim_8);

                    } else if (frameOffset == 72) {
                        seekbarImage.setImageResource(R.drawable.anim_9);

                    } else if (frameOffset == 80) {
                        seekbarImage.setImageResource(R.drawable.anim_10);

                    } else if (frameOffset == 88) {
                        seekbarImage.setImageResource(R.drawable.anim_11);

                    } else if (frameOffset == 96) {
                        seekbarImage.setImageResource(R.drawable.anim_12);

                    } else if (frameOffset == 104) {
                        seekbarImage.setImageResource(R.drawable.anim_13);

                    } else if (frameOffset == 112) {
                        seekbarImage.setImageResource(R.drawable.anim_14);

                    }
                }
            }
            // This runs even when tickRunning is false, so the loop checks the flag every 160 ms
            // for the activity's lifetime.
            scheduleTick();
        }
    }

    class ScanAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

            // Arms the tick loop. Setting 4 with tickCounter 0 gives the 86-tick run traced in
            // ScanTickRunnable.
            secondsLeft = 4;
            tickCounter = 0;
            tickRunning = true;
            seekbarImage.setVisibility(View.VISIBLE);


        }

        @Override
        public void onAnimationEnd(Animation animation) {


            Log.e("Animation End", "Animation End");
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            // released is false only if no ACTION_UP arrived since the press. The calculation
            // therefore runs only when the scan completes with the finger held.
            if (!released) {
                shouldCalculate = true;
            }

            if (shouldCalculate) {

                scannerImage.setImageResource(R.drawable.scan);
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                // Vibrate for 100 milliseconds
                v.vibrate(100);
                // A fresh task is created each time because an AsyncTask instance can execute only
                // once.
                CalculateTask calculate = new CalculateTask();
                calculate.execute();


            }
            scanProgress = 0;


        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            Toast.makeText(getApplicationContext(), "Repeat Method", Toast.LENGTH_SHORT).show();
            Log.e("Repeat Method", "Repeat Method");
        }

    }

    /*-----------------Methods to Handle Ads-----------------*/
    private void loadAds() {

        // All ad setup is gated by the isAdVisible resource. When it is false, interstitialAd
        // stays null, and showInterstitial checks the same flag before touching it.
        if(getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // On failure the banner is hidden; it becomes visible only once an ad loads.
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            // Both interstitial callbacks are empty. The ad is only preloaded here for
            // showInterstitial to use later.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }
            });
        }
    }

    /**
     * While MitSplash is under 10, cycles the Splash counter up to intervalC and back. For
     * example, with an intervalC of 3 the stored value goes 0, 1, 2, 3, 0 across calls. The
     * StartApp splash is disabled on every step except the reset.
     */
    private void checkCounter() {

        if (RewardPrefs.getMitSplash(activity) < 10) {

            if (RewardPrefs.getSplash(activity) == RewardPrefs.intervalC) {
                RewardPrefs.setSplash(activity, 0);
            } else {
                StartAppAd.disableSplash();
                RewardPrefs.setSplash(activity, RewardPrefs.getSplash(activity) + 1);
            }

        }
    }

    /**
     * Prefers the preloaded AdMob interstitial: showing it zeroes MitSplash and advances RewardG,
     * which wraps to 0 once it equals intervalA. Otherwise it falls back to StartApp. If Reward
     * has reached intervalB, a rewarded video is tried; if not, a StartApp interstitial is loaded
     * and, when received, shown with Reward and MitSplash each incremented. MitSplash thus counts
     * StartApp fallbacks since the last AdMob show, and checkCounter compares that count with 10.
     */
    public void showInterstitial() {

        if(getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {

                if (RewardPrefs.getRewardG(activity) == RewardPrefs.intervalA) {
                    RewardPrefs.setMitSplash(activity, 0);
                    RewardPrefs.setRewardG(activity, 0);
                    interstitialAd.show();
                } else {
                    interstitialAd.show();
                    RewardPrefs.setMitSplash(activity, 0);
                    RewardPrefs.setRewardG(activity, RewardPrefs.getRewardG(activity) + 1);

                }

            } else {

                if (RewardPrefs.getReward(activity) == RewardPrefs.intervalB) {
                    showRewardedVideo();
                } else {
                    //StartApp Intersitial
                    startAppAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            startAppAd.showAd();
                            RewardPrefs.setReward(activity, RewardPrefs.getReward(activity) + 1);
                            RewardPrefs.setMitSplash(activity, RewardPrefs.getMitSplash(activity) + 1);

                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {


                        }
                    });

                }

            }
        }
    }


    /**
     * Uses its own local StartAppAd, hiding the field. Reward is zeroed only when the video is
     * received, so after a failed load it stays at intervalB and the next showInterstitial tries
     * the video again.
     */
    private void showRewardedVideo() {

        final StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.setVideoListener(new VideoListener() {

            @Override
            public void onVideoCompleted() {
            }

        });
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {

            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd();
                RewardPrefs.setReward(activity, 0);

            }


            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });
    }
}
