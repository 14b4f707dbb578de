/*
 * Shows a random "% Fresh" result with a fade-in, plus a try-again button that leaves the screen.
 * Ad setup and rotation follow MainActivity's logic and read and write the same RewardPrefs
 * counters. Here, though, the AdMob interstitial's load callback calls showInterstitial, so an
 * interstitial can appear as soon as one loads as well as on back press.
 */
package wink.brain.test.prank.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.Random;

import wink.brain.test.prank.MitUtils.RewardPrefs;
import wink.brain.test.prank.R;

public class SecondActivity extends AppCompatActivity {

    TextView freshnessText;
    ImageButton tryAgainButton;
    Activity context;
    //Ads code..
    AdRequest adRequest;
    AdView adView;
    private InterstitialAd interstitialAd;
    StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        bindViews();

        context = this;


        //Admob
        adRequest = new AdRequest.Builder().build();
        //StartApp
        StartAppSDK.init(context, "YOUR_STARTAPP_APP_ID", true);

        // The splash is disabled before checkCounter runs, and checkCounter may disable it again
        // on its non-reset steps.
        StartAppAd.disableSplash();
        startAppAd = new StartAppAd(context);


        checkCounter();
        loadAds();


        // nextInt(91) returns 0 to 90, so after adding 10 the value shown ranges from 10 to 100.
        // For example, a draw of 57 displays "67% Fresh".
        int freshness = new Random().nextInt(101 - 10);
        freshness = freshness + 10;


        freshnessText.setText(freshness + "% Fresh");

        tryAgainButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                        // Going through onBackPressed makes leaving via the button also reach
                        // showInterstitial.
                        onBackPressed();

                    }

                });
        Animation in = AnimationUtils.loadAnimation(this, R.anim.fadeanimation);
        freshnessText.setAnimation(in);
        freshnessText.startAnimation(in);

    }

    private void bindViews() {

        adView = (AdView) findViewById(R.id.adsview);
        freshnessText = (TextView) findViewById(R.id.text_mindfresh);
        tryAgainButton = (ImageButton) findViewById(R.id.btn_tryagain);

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then the interstitial rotation runs as the screen
        // closes.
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
        super.onDestroy();
    }

    /*-----------------Methods to Handle Ads-----------------*/
    private void loadAds() {

        // interstitialAd is created only inside this guard, which matches the guard in
        // showInterstitial.
        if(getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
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
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Showing on load means the AdMob ad normally appears right after this screen
                    // opens. The counter updates inside showInterstitial apply to this call too.
                    showInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }
            });
        }
    }

    /**
     * Same Splash cycling as in MainActivity. Because both screens call the same RewardPrefs
     * methods, opening either screen advances the cycle one step while MitSplash is under 10.
     */
    private void checkCounter() {

        if (RewardPrefs.getMitSplash(context) < 10) {

            if (RewardPrefs.getSplash(context) == RewardPrefs.intervalC) {
                RewardPrefs.setSplash(context, 0);
            } else {
                StartAppAd.disableSplash();
                RewardPrefs.setSplash(context, RewardPrefs.getSplash(context) + 1);
            }

        }
    }

    /**
     * A loaded AdMob ad is shown, MitSplash is zeroed and RewardG cycles up to intervalA.
     * Otherwise Reward decides between a rewarded video, when it equals intervalB, and a StartApp
     * interstitial that increments Reward and MitSplash once received.
     */
    public void showInterstitial() {

        if(getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {

                if (RewardPrefs.getRewardG(context) == RewardPrefs.intervalA) {
                    RewardPrefs.setMitSplash(context, 0);
                    RewardPrefs.setRewardG(context, 0);
                    interstitialAd.show();
                } else {
                    interstitialAd.show();
                    RewardPrefs.setMitSplash(context, 0);
                    RewardPrefs.setRewardG(context, RewardPrefs.getRewardG(context) + 1);

                }

            } else {

                if (RewardPrefs.getReward(context) == RewardPrefs.intervalB) {
                    showRewardedVideo();
                } else {
                    //StartApp Intersitial
                    startAppAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            startAppAd.showAd();
                            RewardPrefs.setReward(context, RewardPrefs.getReward(context) + 1);
                            RewardPrefs.setMitSplash(context, RewardPrefs.getMitSplash(context) + 1);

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
     * A local StartAppAd hides the field. Reward returns to 0 only when the video is received.
     */
    private void showRewardedVideo() {

        final StartAppAd startAppAd = new StartAppAd(context);
        startAppAd.setVideoListener(new VideoListener() {

            @Override
            public void onVideoCompleted() {


            }

        });
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {

            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd();
                RewardPrefs.setReward(context, 0);


            }


            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });
    }


}
