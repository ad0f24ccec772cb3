/*
 * Builds the app's home screen: two animated circular gauges and two counters show how full
 * external storage and RAM are, and six tiles lead to the feature screens or to the app's store
 * page. Five of the tiles go through a single interstitial ad: a tap records a code in ad_code and
 * shows the ad if one is loaded, and the ad listener opens the matching screen once the ad closes;
 * without a loaded ad the tap opens the screen at once. The rating tile opens the store page
 * directly. ads_const, read from the "pref_ads" preferences, decides whether ad requests carry the
 * non-personalized extras. Storage figures come from StatFs on the external storage directory and
 * RAM figures from ActivityManager.MemoryInfo, queried afresh on every call.
 */
package epic.app.cleaner.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import epic.app.cleaner.R;
import epic.app.cleaner.customprogressbar.HoloCircularProgressBar;
import epic.app.cleaner.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity implements OnClickListener {

    /**
     * The one interstitial shared by the five feature tiles; it is reloaded after each close, so a
     * shown ad is followed by a new request.
     */
    InterstitialAd mInterstitialAd1;
    SharedPreferences spref;
    /**
     * 0, also the default when the key is absent, sends ordinary requests; any other value makes
     * requestNewInterstitial and the banner add the non-personalized extras bundle.
     */
    int ads_const;
    Toolbar toolbar;
    Context context;
    /**
     * Tile mapping as the code wires it: storage opens PhoneBoostActivity (code 1), RAM opens
     * CleanUpStartActivity (2), battery (3), duplicate photos (4), app manager (5), and rate opens
     * the store page (6).
     */
    LinearLayout lin_storage, lin_rame, lin_battery, lin_duplicate, lin_app, lin_rate;
    /**
     * Extras read by the Mobile Ads AdMob adapter; "npa" set to "1" asks for non-personalized ads.
     * A new Bundle is built on each call.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;
    }
    /**
     * Starts an asynchronous load of the next interstitial; the result arrives later through the
     * AdListener set in onCreate, so this must run only after setAdUnitId and setAdListener.
     */
    private void requestNewInterstitial() {


        // Both branches register the same test device id; only the nonzero branch adds the
        // non-personalized extras.
        if (ads_const == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd1.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd1.loadAd(adRequest);
        }
    }

    RelativeLayout layout;
    /**
     * Code of the tile last tapped, 1 to 6, or 0 before any tap and after an ad closes; the ad
     * listener reads it to pick the screen to open, since show() itself takes no destination.
     */
    int ad_code;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main_activity);

        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        // Title display is turned off and the up arrow is shown; android.R.id.home in
        // onOptionsItemSelected handles that arrow by finishing.
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("Cleaner");
        // This activity; the listeners use it to build the store URL from the package name.
        context = this;

        // Container that receives the banner AdView created below.
        layout = (RelativeLayout) findViewById(R.id.adView);

        // Read before the ad objects are built, so the first interstitial request and the banner
        // already follow the stored choice. onCreate is the only place it is read.
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        // Created whether or not ads are active; when Epic_const.isActive_adMob is false no unit
        // id is set and nothing is loaded, so isLoaded() stays false and each tile opens its
        // screen directly.
        mInterstitialAd1 = new InterstitialAd(this);
        //Admob add cood start
        if (Epic_const.isActive_adMob) {
            // Any exception while setting up either ad is swallowed and onCreate goes on to build
            // the gauges and tiles, so a failing ad setup still leaves the screen usable.
            try {
                mInterstitialAd1.setAdUnitId(Epic_const.INTRESTITIAL_AD_PUB_ID);
                // These callbacks carry out the navigation a tile deferred: the tap only calls
                // show(), and the screen opens here.
                mInterstitialAd1.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Reload first so a fresh ad can be ready for the next tap; the load is
                        // asynchronous, so the branches below still see the ad_code from the tap.
                        // Example: tapping the battery tile sets ad_code to 3, the ad shows, and
                        // closing it opens MainActivity_Battery.
                        requestNewInterstitial();
                        if (ad_code == 1) {
                            Intent intent = new Intent(MainActivity.this, PhoneBoostActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (ad_code == 2) {
                            Intent intent = new Intent(MainActivity.this, CleanUpStartActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (ad_code == 3) {
                            Intent intent = new Intent(MainActivity.this, MainActivity_Battery.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (ad_code == 4) {
                            Intent intent = new Intent(MainActivity.this, DuplicatePhoto_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (ad_code == 5) {
                            Intent intent = new Intent(MainActivity.this, AppManagerActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (ad_code == 6) {
                            if (isOnline()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The tapped tile is handled, so a failure of the reload above opens
                        // nothing more.
                        ad_code = 0;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        if (ad_code == 1) {
                            Intent intent = new Intent(MainActivity.this, PhoneBoostActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (ad_code == 2) {
                            Intent intent = new Intent(MainActivity.this, CleanUpStartActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (ad_code == 3) {
                            Intent intent = new Intent(MainActivity.this, MainActivity_Battery.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (ad_code == 4) {
                            Intent intent = new Intent(MainActivity.this, DuplicatePhoto_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (ad_code == 5) {
                            Intent intent = new Intent(MainActivity.this, AppManagerActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (ad_code == 6) {
                            if (isOnline()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
                // The first load is requested only after the listener is attached, so its outcome
                // is reported to that listener.
                requestNewInterstitial();

                // The banner is built in code and added to the adView layout; unlike the
                // interstitial its requests register no test device, and the nonzero branch adds
                // the same npa extras.
                if (ads_const == 0) {
                    AdView gadView1 = new AdView(this);
                    gadView1.setAdSize(AdSize.SMART_BANNER);
                    gadView1.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(gadView1);
                    AdRequest adRequest1 = new AdRequest.Builder().build();
                    gadView1.loadAd(adRequest1);
                } else {
                    AdView gadView1 = new AdView(this);
                    gadView1.setAdSize(AdSize.SMART_BANNER);
                    gadView1.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(gadView1);
                    AdRequest adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                            .build();
                    gadView1.loadAd(adRequest);
                }
            } catch (Exception e) {
            }
        }

        ((LinearLayout) findViewById(R.id.holoCircularProgressBar_container)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.holoCircularProgressBarRAM_container)).setOnClickListener(this);
        booster_percent = (TextView) findViewById(R.id.booster_percent);
        booster_ram = (TextView) findViewById(R.id.booster_ram);
        // Each counter counts from 0 to its percentage over 500 ms. PercentMemory and
        // PercentMemoryRAM query the system again on every call here, so the counter, gauge and
        // marker can show slightly different RAM values.
        startCountAnimation(PercentMemory(), PercentMemoryRAM());
        mHoloCircularProgressBar = (HoloCircularProgressBar) findViewById(R.id.holoCircularProgressBar);
        // Gauge progress is a fraction: a storage use of 75 percent becomes 0.75. animate already
        // sets the marker to that fraction, so the next line sets the same value again.
        animate(mHoloCircularProgressBar, null, PercentMemory() * 0.01f, 1000);
        mHoloCircularProgressBar.setMarkerProgress(PercentMemory() / 100f);
        mHoloCircularProgressBar.setOnClickListener(this);

        mHoloCircularProgressBarRAM = (HoloCircularProgressBar) findViewById(R.id.holoCircularProgressBarRAM);
        animate(mHoloCircularProgressBarRAM, null, PercentMemoryRAM() * 0.01f, 1000);
        mHoloCircularProgressBarRAM.setMarkerProgress(PercentMemoryRAM() / 100f);
        mHoloCircularProgressBarRAM.setOnClickListener(this);

        LinearLayout lin_h = (LinearLayout) findViewById(R.id.holoCircularProgressBar_bg);
        // Both background rings run the same rotation animation loaded from rote_anim_main.
        Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rote_anim_main);
        lin_h.startAnimation(anim);


        LinearLayout lin_ram_bg = (LinearLayout) findViewById(R.id.holoCircularProgressBarRAM_bg);
        Animation anim_ram_bg = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rote_anim_main);
        lin_ram_bg.startAnimation(anim_ram_bg);
        lin_storage = (LinearLayout) findViewById(R.id.lin_storage);
        lin_rame = (LinearLayout) findViewById(R.id.lin_ram);
        lin_battery = (LinearLayout) findViewById(R.id.lin_battary);
        lin_duplicate = (LinearLayout) findViewById(R.id.lin_duplicate);
        lin_app = (LinearLayout) findViewById(R.id.lin_app);
        lin_rate = (LinearLayout) findViewById(R.id.lin_rate);

        lin_storage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // ad_code is set before show() so that the listener, which runs after the ad
                // closes, opens PhoneBoostActivity; without a loaded ad the screen opens here
                // directly and no ad is shown.
                ad_code = 1;
                if (mInterstitialAd1 == null) {
                    Intent intent = new Intent(MainActivity.this, PhoneBoostActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (mInterstitialAd1.isLoaded()) {
                    mInterstitialAd1.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, PhoneBoostActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        lin_rame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same pattern as the storage tile, with code 2 and CleanUpStartActivity; the next
                // three tiles follow it with codes 3, 4 and 5.
                ad_code = 2;
                if (mInterstitialAd1 == null) {
                    Intent intent = new Intent(MainActivity.this, CleanUpStartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (mInterstitialAd1.isLoaded()) {
                    mInterstitialAd1.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, CleanUpStartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });


        lin_battery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ad_code = 3;
                if (mInterstitialAd1 == null) {
                    Intent intent = new Intent(MainActivity.this, MainActivity_Battery.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (mInterstitialAd1.isLoaded()) {
                    mInterstitialAd1.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, MainActivity_Battery.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        lin_duplicate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ad_code = 4;
                if (mInterstitialAd1 == null) {
                    Intent intent = new Intent(MainActivity.this, DuplicatePhoto_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (mInterstitialAd1.isLoaded()) {
                    mInterstitialAd1.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, DuplicatePhoto_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        lin_app.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ad_code = 5;
                if (mInterstitialAd1 == null) {
                    Intent intent = new Intent(MainActivity.this, AppManagerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (mInterstitialAd1.isLoaded()) {
                    mInterstitialAd1.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, AppManagerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        lin_rate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Code 6 is recorded but no ad is shown; the store page opens directly when
                // online, otherwise a short toast reports no connection.
                ad_code = 6;
                if (isOnline()) {


                    // ACTION_VIEW on the store details URL built from this package name; the
                    // system picks an app or browser that can handle it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the items that onOptionsItemSelected handles; returning true makes the menu
        // visible.
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to mark the selection consumed; any other id falls
        // through to the superclass.
        switch (item.getItemId()) {
            case R.id.change_consent:
                Intent intentt = new Intent(this, ChangeConsent_Activity.class);
                startActivity(intentt);
                return true;

            case R.id.privacy:
                Intent privacy = new Intent(this, Privacy_Policy_activity.class);
                privacy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(privacy);
                return true;

            case R.id.contact:

                // The message/rfc822 type keeps the chooser to apps that handle mail; subject and
                // body start empty for the user to fill in.
                Intent contact = new Intent(Intent.ACTION_SEND);
                contact.setType("message/rfc822");
                contact.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                contact.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                contact.putExtra(android.content.Intent.EXTRA_TEXT, "");


                // With no app able to send mail, the ActivityNotFoundException is caught and the
                // tap does nothing.
                try {
                    startActivity(Intent.createChooser(contact, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;

            case R.id.rate:
                if (isOnline()) {


                    Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    rate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rate);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                return true;
            // The toolbar's up arrow closes this screen instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;

            case R.id.share:
                // Sharing is gated on connectivity just like rating; the text carries the store
                // link for this package, and the chooser lets the user pick the target app.
                if (isOnline()) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a great Cleaner application. Check it out:" + "http://play.google.com/store/apps/details?id="
                            + context.getPackageName());
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(share, "Share with Friends"));
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Both gauges and their containers register this listener, but no case matches any id, so
        // every click reaches default and does nothing.
        switch (v.getId()) {

            default:
                break;
        }
    }

    private HoloCircularProgressBar mHoloCircularProgressBar;
    /**
     * Shared by both gauges: each animate call replaces it, so after onCreate it refers to the RAM
     * gauge's animator.
     */
    private ObjectAnimator mProgressBarAnimator;
    private HoloCircularProgressBar mHoloCircularProgressBarRAM;
    private TextView booster_percent;
    private TextView booster_ram;


    /**
     * getActiveNetworkInfo returns null when there is no default network; a network that is still
     * connecting already counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Total size of the external storage volume in GiB: blocks times block size, divided by 2^30,
     * formatted with one decimal in the default locale. Example: 15,728,640 blocks of 4096 bytes
     * give 64,424,509,440 bytes, which prints as 60.0.
     */
    public String TotalExtMemory() {
        File path = Environment.getExternalStorageDirectory();
        String str_ext_Memory;

        StatFs stat_ext = new StatFs(path.getAbsolutePath());
        long block_ext = stat_ext.getBlockCount();
        long blockSize_ext = stat_ext.getBlockSize();
        // The product is taken in long, so volumes above 2 GiB do not overflow before the float
        // division.
        long bTotal_ext = (block_ext * blockSize_ext);
        float total_ext = (((float) bTotal_ext / 1073741824.0f));
        // Get total
        str_ext_Memory = String.format("%.01f", total_ext);
        return str_ext_Memory;
    }

    /**
     * Available space as text in whole MiB; the long division truncates, and the int cast holds
     * results up to 2^31-1 MiB. Example: 1,000,000 available blocks of 4096 bytes are
     * 4,096,000,000 bytes, which gives 3906.
     */
    public String FreeExtMemory() {
        String str_free_extMemory = "";
        File path = Environment.getExternalStorageDirectory();

        StatFs stat_ext = new StatFs(path.getAbsolutePath());
        long blockSize_ext = stat_ext.getBlockSize();
        long availableBlocks_ext = stat_ext.getAvailableBlocks();
        long bAvail_ext = (availableBlocks_ext * blockSize_ext);

        str_free_extMemory = Integer.toString((int) (bAvail_ext / (1024 * 1024)));
        return str_free_extMemory;
    }

    /**
     * Used space is total bytes minus bytes available to applications; the difference passes
     * through float and back to long before Utils.readableFileSize turns it into text.
     */
    public String BusyExtMemory() {
        String str_Busy_extMemory = "";
        File path = Environment.getExternalStorageDirectory();

        StatFs stat_ext = new StatFs(path.getAbsolutePath());
        long block_total_extMemory = stat_ext.getBlockCount();
        long blockSize_total_extMemory = stat_ext.getBlockSize();
        long bTotal_total_extMemory = (block_total_extMemory * blockSize_total_extMemory);

        // getAvailableBlocks counts only blocks available to applications, so blocks reserved by
        // the file system count as used here.
        long availableBlocks_ext = stat_ext.getAvailableBlocks();
        long blockSize_ext = stat_ext.getBlockSize();
        long bAvail_ext = (availableBlocks_ext * blockSize_ext);

        float busy_extMemory = (float) bTotal_total_extMemory - bAvail_ext;
        str_Busy_extMemory = Utils.readableFileSize((long) busy_extMemory);
        return str_Busy_extMemory;
    }

    /**
     * Percentage of external storage in use, 0 to 100. Both sizes are first cut to whole MiB by
     * long division, then the float ratio is truncated by the int cast. Example: 61,440 MiB total
     * and 15,360 MiB available give 100 × 46,080 / 61,440 = 75.
     */
    public int PercentMemory() {
        int i_per_extMemory = 0;

        File path = Environment.getExternalStorageDirectory();

        StatFs stat_ext = new StatFs(path.getAbsolutePath());
        long block_total_extMemory = stat_ext.getBlockCount();
        long blockSize_total_extMemory = stat_ext.getBlockSize();
        float bTotal_total_extMemory = ((block_total_extMemory * blockSize_total_extMemory) / (1024 * 1024));

        long availableBlocks_ext = stat_ext.getAvailableBlocks();
        long blockSize_ext = stat_ext.getBlockSize();
        long bAvail_ext = (((availableBlocks_ext * blockSize_ext) / (1024 * 1024)));

        // If the total rounds down to 0 MiB, the float division is 0/0, which yields NaN, and the
        // int cast turns NaN into 0.
        i_per_extMemory = (int) ((100.0f * (bTotal_total_extMemory - bAvail_ext)) / bTotal_total_extMemory);
        return i_per_extMemory;
    }


    /**
     * totalMem, in bytes, as reported by the system; a fresh MemoryInfo is filled on every call.
     */
    public long TotalExtMemoryRAM() {

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    /**
     * availMem, in bytes, is the memory the system reports as available, which is not strictly the
     * same as unused memory.
     */
    public long FreeExtMemoryRAM() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }


    /**
     * Percentage of RAM in use, worked out in bytes rather than MiB: the long difference is
     * widened to float before the division and truncated by the cast. Example: 4,000,000,000 total
     * and 1,000,000,000 available give 100 × 3,000,000,000 / 4,000,000,000 = 75.
     */
    public int PercentMemoryRAM() {
        int i_per_RAM = 0;

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long bTotal_RAM = memoryInfo.totalMem;
        long bAvail_RAM = memoryInfo.availMem;
        i_per_RAM = (int) ((100.0f * (bTotal_RAM - bAvail_RAM)) / bTotal_RAM);
        return i_per_RAM;
    }

    /**
     * Starts two independent 500 ms count-ups, from 0 to i (storage percent) and from 0 to j (RAM
     * percent). Each frame writes the current value into its TextView, so both fields must be
     * bound before this is called, as onCreate does.
     */
    private void startCountAnimation(int i, int j) {
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, i);
        animator.setDuration(500);
        animator.addUpdateListener(new PercentUpdateListener());

        animator.start();

        ValueAnimator animator1 = new ValueAnimator();
        animator1.setObjectValues(0, j);
        animator1.setDuration(500);
        animator1.addUpdateListener(new RamUpdateListener());

        animator1.start();
    }

    /**
     * Frame listener for the storage counter; the current animated value is shown with toString()
     * and no percent sign.
     */
    class PercentUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            booster_percent.setText(animation.getAnimatedValue().toString());
        }
    }

    /**
     * Same as PercentUpdateListener, but it writes into the RAM counter.
     */
    class RamUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            booster_ram.setText(animation.getAnimatedValue().toString());


        }
    }

    /**
     * Total RAM as text with up to two decimals and a unit, read from the first line of
     * /proc/meminfo, which gives the total in kB.
     */
    public String getTotalRAM() {

        DecimalFormat twoDecimals = new DecimalFormat("#.##");
        RandomAccessFile reader = null;
        String load = "";
        String firstLine = "";
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");

            // Read the total number of kB's (in the first line):
            Matcher matcher = Pattern.compile("(\\d+)").matcher(reader.readLine());
            // Keeps the last run of digits on the line, so for a line like MemTotal: 3871232 kB
            // the value is 3871232.
            while (matcher.find()) {
                firstLine = matcher.group(1);
            }
            reader.close();

            // The unit is the largest whose value is strictly above 1: 3871232 kB gives 3.69 GB,
            // while exactly 1048576 kB is not above 1 GB and prints as 1024 MB. A line with no
            // digits leaves firstLine empty, and parseDouble then throws NumberFormatException,
            // which the IOException handler does not catch.
            double kilobytes = Double.parseDouble(firstLine);
            double megabytes = kilobytes / 1024;
            double gigabytes = kilobytes / (1024 * 1024);
            // 1024 * 1024 * 1024 is 1,073,741,824, which still fits in an int, so the divisor does
            // not overflow.
            double terabytes = kilobytes / (1024 * 1024 * 1024);

            if (terabytes > 1) {
                load = twoDecimals.format(terabytes).concat(" TB");
            } else if (gigabytes > 1) {
                load = twoDecimals.format(gigabytes).concat(" GB");
            } else if (megabytes > 1) {
                load = twoDecimals.format(megabytes).concat(" MB");
            } else {
                load = twoDecimals.format(kilobytes).concat(" KB");
            }
        } catch (IOException ex) {
            // On a read failure the stack trace is printed and the empty string is returned.
            ex.printStackTrace();
        }

        return load;
    }

    /**
     * Overload that picks a random target in [0, 2), from Math.random() times 2, and animates to
     * it over 3000 ms.
     */
    private void animate(HoloCircularProgressBar progressBar, final AnimatorListener listener) {
        final float progress = (float) (Math.random() * 2);
        int duration = 3000;

        animate(progressBar, listener, progress, duration);
    }

    /**
     * Animates the bar's progress property to the given fraction with an overshoot curve. The
     * update listener pushes each frame into setProgress, and the end listener sets the exact
     * target so the overshoot cannot leave the bar off its final value. The optional caller
     * listener is added after that end handler.
     */
    private void animate(final HoloCircularProgressBar progressBar, final AnimatorListener listener, final float progress, final int duration) {
        // Only the end value is given, so ObjectAnimator takes the start value from the bar's
        // current progress through its getter.
        mProgressBarAnimator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        mProgressBarAnimator.setDuration(duration);
        mProgressBarAnimator.setStartDelay(0);
        mProgressBarAnimator.setInterpolator(new OvershootInterpolator());

        mProgressBarAnimator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }

            @Override
            public void onAnimationStart(final Animator animation) {
            }
        });
        if (listener != null) {
            mProgressBarAnimator.addListener(listener);
        }
        mProgressBarAnimator.reverse();
        mProgressBarAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                progressBar.setProgress((Float) animation.getAnimatedValue());
            }
        });
        // The marker jumps straight to the target while the arc is still animating toward it.
        progressBar.setMarkerProgress(progress);
        mProgressBarAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // finish() runs after the default back handling, so this screen is closed.
        super.onBackPressed();
        finish();
    }

}
