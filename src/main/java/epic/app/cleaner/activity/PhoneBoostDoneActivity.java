/*
 * Shows the result screen after a RAM boost: a rocket frame animation plays, then a done icon, the
 * freed-megabytes text, a notice and a done button are revealed with one shared animation. Ads sit
 * in the exit path: the done button, the icon container and back all show a loaded interstitial,
 * and that interstitial's close callback performs the actual exit. With nothing loaded they exit
 * at once. Exiting returns to MainActivity unless the screen was opened from the floating view, in
 * which case it just finishes.
 */
package epic.app.cleaner.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import epic.app.cleaner.R;
import epic.app.cleaner.floatingview.FloatingViewService;
import epic.app.cleaner.util.Utils;

public class PhoneBoostDoneActivity extends Activity implements View.OnClickListener {


    private ImageView rocketImage;
    private AnimationDrawable rocketAnimation;
    private FrameLayout cleanDoneIconContainer;
    private Animation ivDoneAnim, ivGoneAnim;
    /**
     * True when the launching intent carries FloatingViewService.INTENT_FLOATING; exits then
     * finish without starting MainActivity.
     */
    private boolean isFloatingButton;
    private ImageView ivDone;
    private TextView tvNotice, tvResult, btDone;
    private ObjectAnimator mProgressBarAnimatorCleanDone;

    /**
     * ads_const is loaded from the pref_ads preferences; 0 means standard ad requests, and any
     * other value adds the non-personalized extra.
     */
    int ad_code, ads_const;
    SharedPreferences spref;
    /**
     * Created in every onCreate, so it is non-null afterwards, but it is only loaded when ads are
     * switched on.
     */
    InterstitialAd mInterstitialAd1 ;
    RelativeLayout layout;

    /**
     * AdMob reads npa=1 in the network extras as a request for non-personalized ads; both the
     * interstitial and banner requests attach it when ads_const is nonzero.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Chooses the request variant by ads_const; for example, a stored value of 1 produces a
     * request with the npa bundle. Called once at start and again after each ad closes.
     */
    private void requestNewInterstitial() {

        if (ads_const == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd1.loadAd(adRequest);
        }
        else
        {


            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd1.loadAd(adRequest);
        }


    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost_done);

        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        // A missing key defaults to 0, so a fresh install gets requests without the npa extra.
        ads_const = spref.getInt("ads_const", 0);


        layout = (RelativeLayout) findViewById(R.id.adView);

        mInterstitialAd1 = new InterstitialAd(this);


        // When this flag is off nothing is loaded, isLoaded stays false, and done or back exit
        // immediately.
        if (Epic_const.isActive_adMob) {


            try {


                mInterstitialAd1.setAdUnitId(Epic_const.INTRESTITIAL_AD_PUB_ID);

                mInterstitialAd1.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        // Reloads right after closing so the instance does not keep a spent ad,
                        // then performs the exit that the click or back press deferred.
                        requestNewInterstitial();

                        if (!isFloatingButton) {

                            Intent i = new Intent(PhoneBoostDoneActivity.this, MainActivity.class);
                            i.putExtra("check", false);
                            // CLEAR_TOP removes the activities above an existing MainActivity in
                            // the task instead of stacking another copy on top of this screen.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }

                        finish();
                    }

                    // A failed load leaves the screen as it is: with no ad loaded, done and back
                    // leave it directly.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }
                });
                requestNewInterstitial();


                if (ads_const == 0) {
                    // The banner goes into the adView container and is loaded under the same
                    // ads_const rule as the interstitial.
                    AdView mAdView = new AdView(this);
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                } else {
                    AdView mAdView = new AdView(this);
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                            .build();
                    mAdView.loadAd(adRequest);
                }
            } catch (Exception e)
            {

            }
        }

        isFloatingButton = getIntent().getBooleanExtra(FloatingViewService.INTENT_FLOATING, false);
        // The size text comes from the launching intent as an MB figure; without it,
        // Utils.phoneBoost is called here and its result is turned into a string.
        String cleanedSize = getIntent().getStringExtra("size");

        if (cleanedSize == null) {
            cleanedSize = Utils.phoneBoost(PhoneBoostDoneActivity.this, false) + "";
        }

        Animation delayAnim = AnimationUtils.loadAnimation(this, R.anim.delay_anim);

        rocketImage = (ImageView) findViewById(R.id.clean_up_rocket);
        rocketImage.setBackgroundResource(R.drawable.anim_boost_done);

        //first boosting animation
        rocketImage.startAnimation(delayAnim);
        // The background is the frame animation set just above from anim_boost_done; start()
        // cycles its frames while delayAnim times the reveal.
        rocketAnimation = (AnimationDrawable) rocketImage.getBackground();
        rocketAnimation.start();
        delayAnim.start();

        cleanDoneIconContainer = (FrameLayout) findViewById(R.id.clean_up_done_icon_container);

        btDone = (TextView) findViewById(R.id.clean_up_tv_done);
        btDone.setOnClickListener(this);
        cleanDoneIconContainer.setOnClickListener(this);

        tvNotice = (TextView) findViewById(R.id.clean_up_done_tv_notice);
        tvResult = (TextView) findViewById(R.id.clean_up_done_tv_result);
        // For example, size "120" displays "Freed 120 MB RAM".
        tvResult.setText("Freed " + cleanedSize + " MB RAM");

        ivDone = (ImageView) findViewById(R.id.clean_done_iv_done);
        ivDoneAnim = AnimationUtils.loadAnimation(this, R.anim.ic_done_anim);

        ivGoneAnim = AnimationUtils.loadAnimation(this, R.anim.ic_gone_anim);

        // Listeners are attached while still inside onCreate, before the first frame runs
        // delayAnim, so its end is observed.
        delayAnim.setAnimationListener(new DelayAnimationListener());
        ivDoneAnim.setAnimationListener(new DoneAnimationListener());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No break here: a tap on the icon container falls through and behaves exactly like
            // the done button.
            case R.id.clean_up_done_icon_container:

            case R.id.clean_up_tv_done:

                if (mInterstitialAd1 == null) {
                    if (!isFloatingButton) {
                        Intent i = new Intent(PhoneBoostDoneActivity.this, MainActivity.class);
                        i.putExtra("check", false);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                    finish();
                } else if (mInterstitialAd1.isLoaded()) {
                    mInterstitialAd1.show();
                } else {
                    if (!isFloatingButton) {
                        Intent i = new Intent(PhoneBoostDoneActivity.this, MainActivity.class);
                        i.putExtra("check", false);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                    finish();
                }


                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back uses the same three-way exit as the done button, so it also waits for an ad to
        // close when one is loaded.
        if (mInterstitialAd1 == null) {
            if (!isFloatingButton) {
                Intent i = new Intent(PhoneBoostDoneActivity.this, MainActivity.class);
                i.putExtra("check", false);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
            finish();
        } else if (mInterstitialAd1.isLoaded()) {
            mInterstitialAd1.show();
        } else {
            if (!isFloatingButton) {
                Intent i = new Intent(PhoneBoostDoneActivity.this, MainActivity.class);
                i.putExtra("check", false);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
            finish();
        }
    }

    /**
     * Attached to ivDoneAnim; every callback is empty, so the reveal has no follow-up step.
     */
    class DoneAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }
    }

    /**
     * Runs when the rocket's delayAnim ends and starts the second stage of the screen.
     */
    class DelayAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {


        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @SuppressLint("WrongConstant")
        @Override
        public void onAnimationEnd(Animation animation) {
            ivDone.setVisibility(View.VISIBLE);
            // One Animation object is started on all four views, so they animate together.
            ivDone.startAnimation(ivDoneAnim);
            tvResult.setVisibility(View.VISIBLE);
            tvResult.startAnimation(ivDoneAnim);
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.startAnimation(ivDoneAnim);
            btDone.setVisibility(View.VISIBLE);
            btDone.startAnimation(ivDoneAnim);
        }
    }

}
