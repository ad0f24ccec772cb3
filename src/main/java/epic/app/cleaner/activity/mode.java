/*
 * Builds a screen of three radio choices, each with a clickable row, that change device settings,
 * and adds a banner ad when ads are active. The first two choices turn off Bluetooth and Wi-Fi,
 * silence the ringer and set system brightness to 30 and 5 respectively on its 0 to 255 scale; the
 * third only opens the custommode activity. Each radio listener and its row's click handler both
 * check one button and uncheck the other two, so tapping a row also fires that button's listener
 * when it was not already checked. The banner request is ordinary or non-personalized depending on
 * the ads_const value kept in the pref_ads preferences.
 */
package epic.app.cleaner.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import epic.app.cleaner.R;

public class mode extends Fragment
{
    /**
     * Container the banner AdView is added to, found by the adView id in the inflated layout.
     */
    RelativeLayout layout;
    /**
     * Ad consent flag read from pref_ads in onCreateView; 0, also the default when unset, requests
     * ordinary ads and any other value adds the non-personalized extras.
     */
    int ads_const;
    SharedPreferences spref;
    /**
     * Returns false only when the device has no adapter; when Bluetooth is already in the
     * requested state it changes nothing and returns true, otherwise it returns what enable or
     * disable reports, which only starts the change. Example: enable false with Bluetooth on calls
     * disable.
     */
    @SuppressWarnings("deprecation")
    public static boolean setBluetooth(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Devices without Bluetooth have no adapter
        if (adapter == null) {
            return false;
        }
        boolean isEnabled = adapter.isEnabled();
        if (enable && !isEnabled) {
            return adapter.enable();
        }
        else if(!enable && isEnabled) {
            return adapter.disable();
        }
        // No need to change bluetooth state
        return true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to
        // container itself.
        View v=inflater.inflate(R.layout.mode,container,false);
        layout = (RelativeLayout) v.findViewById(R.id.adView);
        spref = getActivity().getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        // Ads are built only when they are switched on globally; any exception while building or
        // loading the banner is swallowed so the radio buttons below are still set up.
        if (Epic_const.isActive_adMob)
        {
            try{
                if (ads_const==0) {
                    AdView mAdView = new AdView(getActivity());
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }
                else{
                    AdView mAdView = new AdView(getActivity());
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,getNonPersonalizedAdsBundle()).build();
                    mAdView.loadAd(adRequest);
                }
            }catch (Exception e)
            {
            }

        }
        final RadioButton rd1 = (RadioButton) v.findViewById(R.id.ra_saving);
        final RadioButton rd2 = (RadioButton) v.findViewById(R.id.ra_sleep);
        final RadioButton rd3 = (RadioButton) v.findViewById(R.id.ra_custome);
        RelativeLayout rl1 = (RelativeLayout) v.findViewById(R.id.rl1);
        RelativeLayout rl2 = (RelativeLayout) v.findViewById(R.id.rl2);
        RelativeLayout rl3 = (RelativeLayout) v.findViewById(R.id.rl3);
        rd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked applies settings, so the unchecking done by the other
                // choices leaves these settings alone.
                if (isChecked) {
                    rd3.setChecked(false);
                    rd2.setChecked(false);
                    rd1.setChecked(true);
                    setBluetooth(false);
                    // Wi-Fi and the ringer are changed through system services looked up from the
                    // hosting activity, so this needs the fragment attached.
                    WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
                    wifiManager.setWifiEnabled(false);
                    AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                    am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    // Writing system brightness fails without permission to change system
                    // settings; that failure is ignored and the Bluetooth, Wi-Fi and ringer
                    // changes stay applied.
                    try {
                        Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 30);
                    } catch (Exception e) {

                    }
                }
            }
        });
        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rd3.setChecked(false);
                rd2.setChecked(false);
                // If rd1 was not already checked, this fires rd1's listener, which applies the
                // same changes before the lines below repeat them.
                rd1.setChecked(true);
                setBluetooth(false);
                WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(false);
                AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                try {
                    Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 30);
                } catch (Exception e) {

                }
            }
        });
        // Same as the first choice except that brightness is set to 5 instead of 30.
        rd2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rd3.setChecked(false);
                    rd2.setChecked(true);
                    rd1.setChecked(false);
                    setBluetooth(false);
                    WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
                    wifiManager.setWifiEnabled(false);
                    AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                    am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    try {
                        Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 5);
                    } catch (Exception e) {

                    }
                }
            }
        });
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rd3.setChecked(false);
                // As with the first row, checking rd2 here fires its listener first when it was
                // unchecked.
                rd2.setChecked(true);
                rd1.setChecked(false);
                setBluetooth(false);
                WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(false);
                AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                try {
                    Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 5);
                } catch (Exception e) {

                }
            }
        });
        // Runs on every change to rd3, checked or not, and leaves rd3 as the only checked button;
        // it applies no device settings.
        rd3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rd3.setChecked(true);
                rd2.setChecked(false);
                rd1.setChecked(false);
            }
        });
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row opens custommode and then marks rd3; no device settings are changed
                // here.
                Intent a = new Intent(getActivity(), custommode.class);
                startActivity(a);
                rd3.setChecked(true);
                rd2.setChecked(false);
                rd1.setChecked(false);
            }
        });
        return v;
    }
    /**
     * Extras for the AdMob adapter; npa set to "1" marks the request as non-personalized, as used
     * when ads_const is not 0.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;
    }
}
