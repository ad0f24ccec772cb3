/*
 * Shows the result screen after a clean-up. A rocket frame animation and a rotating background
 * play while a circular progress bar animates; when that animation ends, the rocket fades out and
 * the done icon, result text and done button animate in. If AdMob is enabled, it loads a banner
 * and an interstitial, using non-personalized requests when the stored "ads_const" preference is
 * non-zero. Tapping the done icon or button shows the interstitial if it has loaded. Closing that
 * ad, or tapping with no ad loaded, opens MainActivity unless the screen came from the floating
 * view, and then finishes.
 */
package epic.app.cleaner.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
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
import epic.app.cleaner.customprogressbar.HoloCircularProgressBar;
import epic.app.cleaner.floatingview.FloatingViewService;

public class CleanUpDoneActivity extends Activity implements View.OnClickListener {

	private FrameLayout cleanDoneIconContainer;
	private ImageView ivDone, rocketImage, ivBG;
	private TextView tvResult, btDone;
	private HoloCircularProgressBar mHoloCircularProgressBarCleanDone;
	private ObjectAnimator mProgressBarAnimatorCleanDone;
	private Animation ivDoneAnim, ivGoneAnim;
	AnimationDrawable rocketAnimation;
	/**
	 * Taken from the launching intent. When true, leaving this screen only finishes it and does
	 * not open MainActivity.
	 */
	public boolean isFloatingButton;
	InterstitialAd mInterstitialAd1;
    RelativeLayout layout;
	/**
	 * Sets "npa" to "1", which the AdMob adapter reads as a request for non-personalized ads.
	 */
	public Bundle getNonPersonalizedAdsBundle() {

		Bundle extras = new Bundle();

		extras.putString("npa", "1");

		return extras;

	}
	SharedPreferences spref;
	/**
	 * ads_const holds the stored ad choice. Zero sends plain requests; any other value adds the
	 * non-personalized extras to both the banner and the interstitial.
	 */
	int ads_const, ad_code;
	/**
	 * Needs ads_const read and mInterstitialAd1 created first. It is called again after each close
	 * so that a fresh ad is ready, because a shown interstitial must be reloaded before it can be
	 * shown again.
	 */
	private void requestNewInterstitial() {
		if(ads_const==0)
		{

			AdRequest adRequest1 = new AdRequest.Builder()
					.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
					.build();

			mInterstitialAd1.loadAd(adRequest1);

		}
		else
		{

			AdRequest adRequest1 = new AdRequest.Builder()
					.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
					.addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
					.build();

			mInterstitialAd1.loadAd(adRequest1);

		}

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clean_up_done);

		layout = (RelativeLayout)findViewById(R.id.adView);
		spref = getSharedPreferences("pref_ads",MODE_PRIVATE);
		// Defaults to 0 when nothing is stored, so ads are personalized until a value is saved.
		ads_const = spref.getInt("ads_const", 0);
		// Created even when AdMob is inactive, so onClick can always call isLoaded. Without a
		// loaded ad, the tap goes straight to navigation.
		mInterstitialAd1 = new InterstitialAd(CleanUpDoneActivity.this);

		if(Epic_const.isActive_adMob){
			// Any exception during ad setup is caught and ignored, so the screen still runs
			// without ads.
			try {

				mInterstitialAd1.setAdUnitId(Epic_const.INTRESTITIAL_AD_PUB_ID);

				AdListener adlistner=new AdListener() {
					@Override
					public void onAdClosed() {
						// Preloads the next ad before this screen leaves.
						requestNewInterstitial();
						if (isFloatingButton == false) {
							Intent startMain = new Intent(
									CleanUpDoneActivity.this,
									MainActivity.class);
							startMain.putExtra("check", false);
							// If MainActivity is already in the task, the activities above it are
							// cleared instead of a new copy being stacked on top.
							startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(startMain);
						}
						finish();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
					}

				};

				mInterstitialAd1.setAdListener(adlistner);
				requestNewInterstitial();

				// The banner request makes the same personalized or non-personalized choice as the
				// interstitial.
				if (ads_const == 0) {

					AdView mAdView;
					mAdView = new AdView(this);
					mAdView.setAdSize(AdSize.SMART_BANNER);
					mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
					layout.addView(mAdView);
					AdRequest adRequest = new AdRequest.Builder()
							.build();
					mAdView.loadAd(adRequest);
				}
				else
				{
					AdView mAdView;
					mAdView = new AdView(this);
					mAdView.setAdSize(AdSize.SMART_BANNER);
					mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
					layout.addView(mAdView);
					AdRequest adRequest = new AdRequest.Builder()
							.addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
							.build();
					mAdView.loadAd(adRequest);
				}


			}
			catch(Exception e){

			}
		}
		// The ad listener reads this field only when an ad closes, which is after this assignment,
		// so it is safe for it to be set after the ad setup.
		isFloatingButton = getIntent().getBooleanExtra(
				FloatingViewService.INTENT_FLOATING, false);

		String memoryCleanUp = getIntent().getStringExtra("size");
		tvResult = (TextView) findViewById(R.id.clean_up_done_tv_result);
		// The "size" extra is shown as given; if it is missing, concatenation produces "CLEAN UP
		// null".
		tvResult.setText("CLEAN UP " + memoryCleanUp);
		rocketImage = (ImageView) findViewById(R.id.clean_up_rocket);
		rocketImage.setBackgroundResource(R.drawable.clean_done);
		// The clean_done background must be an AnimationDrawable, or this cast throws.
		rocketAnimation = (AnimationDrawable) rocketImage.getBackground();
		rocketAnimation.start();

		mHoloCircularProgressBarCleanDone = (HoloCircularProgressBar) findViewById(R.id.clean_done_holoCircularProgressBar);
		// Animates the bar to full over 3000 ms. Its end listener in animate() drives the whole
		// reveal of the done state.
		animate(mHoloCircularProgressBarCleanDone, null, 1f, 3000);
		mHoloCircularProgressBarCleanDone.setMarkerProgress(1f);

		cleanDoneIconContainer = (FrameLayout) findViewById(R.id.clean_up_done_icon_container);
		btDone = (TextView) findViewById(R.id.clean_up_tv_done);
		btDone.setOnClickListener(this);
		cleanDoneIconContainer.setOnClickListener(this);

		ivDone = (ImageView) findViewById(R.id.clean_done_iv_done);
		ivDoneAnim = AnimationUtils.loadAnimation(this, R.anim.ic_done_anim);
		ivGoneAnim = AnimationUtils.loadAnimation(this, R.anim.ic_gone_anim);

		// Once the rocket has faded out, it is removed from the layout.
		ivGoneAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rocketImage.setVisibility(View.GONE);
			}
		});

		// The same animation instance is started on ivDone, tvResult and btDone.
		ivDoneAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		ivBG = (ImageView) findViewById(R.id.clean_done_iv_bg);
		// This rotating background is visible only during the progress phase; animate() hides it
		// when the bar finishes.
		Animation r = AnimationUtils.loadAnimation(this,
				R.anim.rote_anim_activity);
		ivBG.setVisibility(View.VISIBLE);
		ivBG.startAnimation(r);
	}

	/**
	 * Animates the bar's "progress" property to the target, so the bar must expose a float
	 * setProgress. OvershootInterpolator carries the value past the target before it settles back.
	 */
	private void animate(final HoloCircularProgressBar progressBar,
						 final Animator.AnimatorListener listener, final float progress,
						 final int duration) {

		mProgressBarAnimatorCleanDone = ObjectAnimator.ofFloat(progressBar,
				"progress", progress);
		mProgressBarAnimatorCleanDone.setDuration(duration);

		mProgressBarAnimatorCleanDone
				.setInterpolator(new OvershootInterpolator());
		mProgressBarAnimatorCleanDone.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			@SuppressLint("WrongConstant")
			public void onAnimationEnd(Animator animation) {
				// Sets the exact target once the animation ends, whatever the last animated frame
				// held.
				progressBar.setProgress(progress);

				ivBG.setVisibility(View.GONE);
				rocketImage.startAnimation(ivGoneAnim);

				ivDone.setVisibility(View.VISIBLE);
				ivDone.startAnimation(ivDoneAnim);
				tvResult.setVisibility(View.VISIBLE);
				tvResult.startAnimation(ivDoneAnim);

				ImageView clean_done_iv_bg_2 = (ImageView) findViewById(R.id.clean_done_iv_bg_2);
				clean_done_iv_bg_2.setVisibility(View.GONE);

				btDone.setVisibility(View.VISIBLE);
				btDone.startAnimation(ivDoneAnim);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		if (listener != null) {
			mProgressBarAnimatorCleanDone.addListener(listener);
		}

		mProgressBarAnimatorCleanDone.reverse();
		// Pushes each animated value into the bar, so it redraws on every frame.
		mProgressBarAnimatorCleanDone
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						progressBar.setProgress((Float) animation
								.getAnimatedValue());
					}
				});
		// Places the marker at the target, so the endpoint is visible while the progress moves
		// toward it.
		progressBar.setMarkerProgress(progress);
		mProgressBarAnimatorCleanDone.start();
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.clean_up_done_icon_container:
			case R.id.clean_up_tv_done:
					// When the ad is shown, navigation is left to onAdClosed. Otherwise the same
					// navigation runs here right away.
					if (mInterstitialAd1.isLoaded()) {
						mInterstitialAd1.show();
					}
					else{
					if (isFloatingButton == false) {
						Intent startMain = new Intent(this, MainActivity.class);
						startMain.putExtra("check", false);
						startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(startMain);
					}
					finish();
				}
		}
	}
}
