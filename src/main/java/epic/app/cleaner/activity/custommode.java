/*
 * Activity that edits and applies a custom device profile: Wi-Fi, Bluetooth, ringer mute, screen
 * brightness and screen-off timeout. onCreate loads the stored values through DataBaseHelper into
 * three switches and two sliders; moving a slider only changes its label. OK calls update, which
 * applies each setting to the system, writes the values back with db.updateCALL and closes the
 * screen; Cancel closes without writing. When an interstitial ad is loaded, either button shows it
 * first, and the ad listener runs the pending action on close, chosen by ad_code.
 */
package epic.app.cleaner.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import epic.app.cleaner.R;

public class custommode extends AppCompatActivity {


    Toolbar toolbar;
    DataBaseHelper db;
    public Switch sw_wifi,sw_bluetooth,sw_mute;
    SeekBar pr_bright,sk_stand;
    TextView tv_Brightness,tv_standby;
    InterstitialAd mInterstitialAd1;
    Button bt_ok,bt_cancel;
    /**
     * Pending action for when the interstitial closes: 1 means apply and close (OK), and 2 means
     * close only (Cancel).
     */
    int ad_code;
    RelativeLayout layout;
    /**
     * Read from the pref_ads preferences. 0, also the default when unset, means plain ad requests;
     * any other value adds the non-personalized extras.
     */
    int ads_const;
    SharedPreferences spref;
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
    /**
     * Loads the next interstitial with the same personalized or non-personalized choice as the
     * banner, based on ads_const. Both request kinds carry a test-device entry.
     */
    private void requestNewInterstitial() {
        if (ads_const == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd1.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();

            mInterstitialAd1.loadAd(adRequest);

        }
    }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_custommode);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            layout = (RelativeLayout) findViewById(R.id.adView);
            spref=getSharedPreferences("pref_ads",MODE_PRIVATE);
            ads_const=spref.getInt("ads_const",0);
            // mInterstitialAd1 is never null after this line, so the null checks in the button
            // listeners do not fire. With ads inactive, no load is requested and the buttons take
            // their direct path.
            mInterstitialAd1 = new InterstitialAd(this);
            if (Epic_const.isActive_adMob) {
                try {
                    mInterstitialAd1.setAdUnitId(Epic_const.INTRESTITIAL_AD_PUB_ID);
                    mInterstitialAd1.setAdListener(
                            new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // Reloads at once so a later press can show an ad again, then
                                    // runs the action that the pressed button stored in ad_code.
                                    requestNewInterstitial();

                                    if (ad_code == 1) {
                                        update();
                                        finish();
                                    }
                                    if (ad_code == 2) { finish();}
                                }
                            });

                    requestNewInterstitial();

                    if (ads_const == 0) {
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
                        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
                        mAdView.loadAd(adRequest);
                    }

                } catch (Exception e) {
                }
            }
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setTitle("Custome Mode");
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            db= new DataBaseHelper(this);
            db.createDatabase();
            // The stored profile is read below from db's wifi, bluetooth, mute, bright and standby
            // fields after createDatabase and getData have run.
            db.getData();
            sw_wifi=(Switch)findViewById(R.id.sw_wfi);
            sw_bluetooth=(Switch)findViewById(R.id.sw_blue);
            sw_mute=(Switch)findViewById(R.id.sw_mute);
            tv_Brightness=(TextView)findViewById(R.id.tv_rightness);
            tv_standby=(TextView)findViewById(R.id.tv_stand);
            pr_bright=(SeekBar)findViewById(R.id.seekBar);
            sk_stand=(SeekBar)findViewById(R.id.seekBar2);
            bt_ok=(Button)findViewById(R.id.bt_ok);
            bt_cancel=(Button)findViewById(R.id.bt_cancel);


            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  ad_code=1;

                                  // With a loaded ad, update and finish are deferred to
                                  // onAdClosed; otherwise they run at once.
                                  if (mInterstitialAd1 == null) {
                                      update();
                                      finish();
                                  } else if (mInterstitialAd1.isLoaded()) {
                                      mInterstitialAd1.show();
                                  } else {
                                      update();
                                      finish();
                                  }
                          }
            });
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad_code=2;
                                    // Same deferral as OK, but only finish runs, so nothing is
                                    // applied or saved.
                                    if (mInterstitialAd1 == null) {
                                        finish();
                                    } else if (mInterstitialAd1.isLoaded()) {
                                        mInterstitialAd1.show();
                                    } else {
                                        finish();
                                    }
                                }

            });


            // A stored 1 checks the switch; any other value leaves it unchecked.
            if(db.wifi==1)
            {
                sw_wifi.setChecked(true);

            }
            else
            {
                sw_wifi.setChecked(false);
            }
            if(db.bluetooth==1)
            {
                sw_bluetooth.setChecked(true);

            }
            else
            {
                sw_bluetooth.setChecked(false);
            }
            if(db.mute==1)
            {
                sw_mute.setChecked(true);
            } else
            {
                sw_mute.setChecked(false);
            }
            tv_Brightness.setText("Brightnest: "+db.bright+" %");
            tv_standby.setText("Stand By Time: "+db.standby+" s");
            // The sliders start at the stored values: bright as a percentage and standby as
            // seconds, matching the labels and the conversions in update.
            pr_bright.setProgress(db.bright);
            sk_stand.setProgress(db.standby);

            // Both slider listeners only refresh their labels; nothing is applied or saved until
            // OK runs update.
            pr_bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    tv_Brightness.setText("Brightnest: "+i+" %");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            sk_stand.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    tv_standby.setText("Stand By Time: "+i+" s");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        }
        /**
         * Applies every switch and slider to the system, then stores the same values in one
         * updateCALL, with 1 for on and 0 for off.
         */
        @SuppressLint("WrongConstant")
        public void update()
        {

            int wfi,bl,mu;
            if(sw_wifi.isChecked()==true)
            {
                WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                // Wi-Fi is set to match the switch on every call, even when it is already in that
                // state.
                wifiManager.setWifiEnabled(true);
                wfi=1;

            }
            else
            {
                WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(false);
                wfi=0;
            }
            if(sw_bluetooth.isChecked()==true)
            {
                setBluetooth(true);
                bl=1;
            }
            else
            {
                setBluetooth(false);
                bl=0;
            }
            if(sw_mute.isChecked()==true)
            {
                AudioManager audio;
                audio = (AudioManager) getSystemService(
                        Context.AUDIO_SERVICE);
                // Mute sets the ringer to silent; unmute sets it to normal, not to whatever mode
                // was active before.
                audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                mu=1;
            }
            else
            {AudioManager audio1  = (AudioManager) getSystemService(
                    Context.AUDIO_SERVICE);
                audio1.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                mu=0;
            }

            // The slider is a percentage; SCREEN_BRIGHTNESS takes 0..255.
            int bright=pr_bright.getProgress(),stand=sk_stand.getProgress();
            // Integer division rounds down: 50 percent gives 50*255/100 = 127, and 100 gives 255.
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,bright*255/100);
            // The slider holds seconds, but the setting takes milliseconds: 30 becomes 30000.
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, stand*1000);
            db.updateCALL(wfi,bl,bright,stand,mu,1);

        }
        @SuppressLint("MissingPermission")
        public static  boolean setBluetooth(boolean enable) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Devices without Bluetooth have no adapter
            if (bluetoothAdapter == null) {
                return false;
            }
            boolean isEnabled = bluetoothAdapter.isEnabled();
            if (enable && !isEnabled) {
                return bluetoothAdapter.enable();
            }
            else if(!enable && isEnabled) {
                return bluetoothAdapter.disable();
            }
            // No need to change bluetooth state
            return true;
        }
    }
