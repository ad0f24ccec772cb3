/*
 * Shows the battery level in a circular gauge and three switches mirroring Wi-Fi, Bluetooth and
 * whether the ringer is in normal mode, each of which applies its new state when toggled. onCreate
 * reads the current states into the switches before attaching listeners, locks the switches during
 * a ten-second countdown that fills a progress bar, and registers a receiver for battery-change
 * broadcasts that onDestroy releases. Each such broadcast registers a one-shot inner receiver that
 * computes the percentage, updates the gauge and unregisters itself. The OK button shows a loaded
 * interstitial, whose closing finishes the activity, and otherwise finishes at once.
 */
package epic.app.cleaner.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import epic.app.cleaner.R;

import java.text.DecimalFormat;

public class optimized extends AppCompatActivity {
    private Toolbar toolbar;
    CircleDisplay cd;
    Button bt_ok;
    Switch sw_wifi,sw_blue,sw_silent;
    /**
     * Created in every onCreate, but it only gets an ad unit and requests when ads are active, so
     * otherwise it never loads.
     */
    InterstitialAd mInterstitialAd1;
    RelativeLayout layout;
    /**
     * Ad consent flag from pref_ads; 0, the default, selects ordinary requests and any other value
     * adds the non-personalized bundle.
     */
    int ads_const;
    SharedPreferences spref;
    ProgressBar pr;
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
    /**
     * Loads the interstitial with or without the npa extras according to ads_const; called from
     * onCreate after the ad unit id is set, and again when a shown ad is closed.
     */
    private void requestNewInterstitial() {
        if (ads_const==0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd1.loadAd(adRequest);
        }
        else{
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class,getNonPersonalizedAdsBundle()).build();
            mInterstitialAd1.loadAd(adRequest);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity and reports the item handled; other items go
        // to the default handling.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    /**
     * Registered at the end of onCreate and unregistered in onDestroy, so it lives as long as the
     * activity.
     */
    private BroadcastReceiver mBroadcastReceiver = new BatteryVoltageReceiver();

    class BatteryVoltageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_BATTERY_CHANGED is sticky, so the new receiver gets the latest battery intent
            // right away; since it unregisters itself on first delivery, each registration yields
            // one gauge update.
            registerReceiver(new BatteryLevelReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int voltage = intent.getIntExtra("voltage", 0);
            DecimalFormat df = new DecimalFormat("#,#");
            double d= Double.valueOf(df.format(0.001*voltage));
        }

        class  BatteryLevelReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering first makes this receiver handle a single intent.
                context.unregisterReceiver(this);
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // Stays -1 when either extra is missing or scale is not positive, and that -1 is
                // then passed to the gauge.
                int level = -1;
                if (rawlevel >= 0 && scale > 0) {
                    // Example: level 37 on scale 50 gives 3700 / 50 = 74; integer division drops
                    // any remainder.
                    level = (rawlevel * 100) / scale;
                }
                cd.showValue(level, 100f, true);
            }
        }
    }
    /**
     * True only for the normal ringer mode, so vibrate as well as silent reads as off.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("WrongConstant")
    public static boolean checkRingerIsOn(Context mContext) {
        AudioManager am = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        return am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }
    @SuppressWarnings("static-access")
    @SuppressLint("WrongConstant")
    public static boolean wifiState(Context context) {
        WifiManager manager  = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        return manager.isWifiEnabled();
    }
    /**
     * Any exception reports Bluetooth as on, including the null adapter returned on a device
     * without Bluetooth, so the switch shows on there.
     */
    @SuppressLint("MissingPermission")
    public boolean isBluetoothEnabled() {
        try {
            return (BluetoothAdapter.getDefaultAdapter().isEnabled());
        } catch (Exception ex) {
            return true;
        }
    }
    /**
     * Returns false without an adapter, true when Bluetooth is already in the requested state, and
     * otherwise the result of starting enable or disable.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("MissingPermission")
    public static boolean setBluetooth(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Devices without Bluetooth have no adapter
        if (adapter == null) {
            return false;
        }
        boolean isEnabled = adapter.isEnabled();
        if (enable && !isEnabled) {
            return adapter.enable();
        } else if (!enable && isEnabled) {
            return adapter.disable();
        }
        return true;
    }
    /**
     * Each switch is checked when Wi-Fi is enabled, Bluetooth reports on, or the ringer is normal,
     * respectively.
     */
    public void checstate()
    {
        if(wifiState(this)){sw_wifi.setChecked(true);}
        else{sw_wifi.setChecked(false);}
        if((isBluetoothEnabled())){sw_blue.setChecked(true);}
        else{sw_blue.setChecked(false);}
        if((checkRingerIsOn(this))){sw_silent.setChecked(true);}
        else{sw_silent.setChecked(false);}
    }
    public void eventclick()
    {
        sw_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Follows the switch, whatever the state was changed to meanwhile.
                if(!isChecked){((WifiManager) getSystemService(WIFI_SERVICE)).setWifiEnabled(false);}
                else{((WifiManager) getSystemService(WIFI_SERVICE)).setWifiEnabled(true);}
            }
        });
        // The result of setBluetooth is ignored, so the switch keeps the user's position even when
        // the change does not happen.
        sw_blue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){setBluetooth(false);}
                else{setBluetooth(true);}
            }
        });
        sw_silent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AudioManager am;
                am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // On is the normal ringer; off is silent.
                if (!isChecked) {
                    am.setRingerMode(AudioManager.RINGER_MODE_SILENT );
                } else {
                    am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
            }
        });
        // A loaded interstitial is shown and its onAdClosed finishes the activity; when ads are
        // inactive or the ad has not loaded yet, the tap finishes right away.
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd1 == null) {
                    finish();

                } else {
                    if (mInterstitialAd1.isLoaded()) {
                        mInterstitialAd1.show();
                    } else {
                        finish();
                    }
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimized);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("Optimize");
        layout = (RelativeLayout) findViewById(R.id.adView);
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        // Constructed even with ads off, so the OK button's isLoaded check always has an object to
        // ask.
        mInterstitialAd1 = new InterstitialAd(this);
        if (Epic_const.isActive_adMob){
            // Failures while setting up either ad are swallowed; the rest of onCreate still runs.
            try{
                mInterstitialAd1.setAdUnitId(Epic_const.INTRESTITIAL_AD_PUB_ID);
                // Closing the ad requests a fresh one and then finishes the activity.
                mInterstitialAd1.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        finish();
                    }
                });
                requestNewInterstitial();
                if(ads_const==0){
                    AdView mAdView = new AdView(this);
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);}
                else{
                    AdView mAdView = new AdView(this);
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
                    mAdView.loadAd(adRequest);
                }
            }catch (Exception e)
            {
            }

        }
        pr = (ProgressBar) findViewById(R.id.progress);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        sw_wifi = (Switch) findViewById(R.id.sw_wfi);
        sw_blue = (Switch) findViewById(R.id.sw_blue);
        sw_silent = (Switch) findViewById(R.id.sw_silent);
        // checstate must run before eventclick: setting the switches with listeners attached would
        // write the same states back to the device.
        checstate();
        eventclick();
        cd = (CircleDisplay) findViewById(R.id.cpercent);
        cd.setAnimDuration(500);
        cd.setValueWidthPercent(20f);
        cd.setTextSize(30f);
        cd.setColor(Color.GREEN);
        cd.setDrawText(true);
        cd.setDrawInnerCircle(true);
        cd.setFormatDigits(0);
        cd.setTouchEnabled(false);
        cd.setUnit("%");
        cd.setStepSize(0.5f);
        cd.showValue(45, 100f, true);
        // Switches stay disabled until the countdown's onFinish enables them.
        sw_silent.setEnabled(false);
        sw_blue.setEnabled(false);
        sw_wifi.setEnabled(false);
        // Ten-second countdown ticking once a second.
        CountDownTimer cdm = new CountDownTimer(10000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress is elapsed whole seconds times ten: with 7400 ms left, 7400 / 1000 = 7
                // and (10 - 7) * 10 = 30.
                int p = (10-(int)(millisUntilFinished/1000))*10;
                pr.setProgress(p);
            }

            @Override
            public void onFinish() {
                // Ticks need not reach zero seconds left, so the full value is set here.
                pr.setProgress(100);
                sw_silent.setEnabled(true);
                sw_blue.setEnabled(true);
                sw_wifi.setEnabled(true);
            }
        };
        cdm.start();
        // Registered last, after cd is configured, because the sticky battery intent arrives right
        // away and its level receiver draws on cd.
        registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onCreate; the inner level receivers unregister
        // themselves.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
    /**
     * Registering a null receiver for the sticky battery intent only returns the current intent.
     * AC and USB count as plugged, and wireless too above JELLY_BEAN, where
     * BATTERY_PLUGGED_WIRELESS exists; a missing extra gives -1 and so false.
     */
    public static boolean isPlugged(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent.getIntExtra("plugged", -1);
        boolean isPlugged = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            isPlugged = isPlugged || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        }
        return isPlugged;
    }
}
