/*
 * Fragment that shows the battery level on a CircleDisplay, a charging status with three stage
 * labels, and an optional AdMob banner. onCreateView builds the views and runs
 * doingbackgroundload, whose onPreExecute registers BatteryChangedReceiver for battery-change
 * broadcasts; onDestroyView unregisters it. On each broadcast, BatteryChangedReceiver registers a
 * fresh LevelReceiver. That receiver reads level, scale and plug type from the sticky battery
 * intent, unregisters itself and updates the circle and labels. The views these receivers write
 * are assigned in onCreateView before execute() is called, so registration comes after them.
 */
package epic.app.cleaner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import epic.app.cleaner.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class charger extends Fragment {

    public TextView tv_staus;
    public ImageView im_cha;
    /**
     * tv_fast, tv_full and tv_trickle show each charging stage as Waiting, On Going or Pass;
     * LevelReceiver sets all three on every update.
     */
    public TextView tv_fast;
    public TextView tv_full;
    public TextView tv_trickle;
    CircleDisplay cd;
    /**
     * One instance per fragment: it is registered in doingbackgroundload.onPreExecute and the same
     * instance is unregistered in onDestroyView.
     */
    private BroadcastReceiver mBroadcastReceiver = new BatteryChangedReceiver();
    int ads_const;
    RelativeLayout layout;
    SharedPreferences spref;

    /**
     * AdMob network extras with npa set to "1", which requests non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_charger, container, false);
        layout = (RelativeLayout) rootView.findViewById(R.id.adView);
        spref=getActivity().getSharedPreferences("pref_ads",Context.MODE_PRIVATE);
        // ads_const picks the banner request: 0, which is also the default when the key is unset,
        // builds a plain request, and any other value adds the non-personalized extras.
        ads_const=spref.getInt("ads_const", 0);
        if (Epic_const.isActive_adMob) {
            try {
                if (ads_const == 0) {
                    AdView mAdView = new AdView(getActivity());
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                } else {
                    AdView mAdView = new AdView(getActivity());
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
                    mAdView.loadAd(adRequest);

                }
            } catch (Exception e) {
            }
        }

        tv_fast = (TextView) rootView.findViewById(R.id.tv_fash);
        tv_full = (TextView) rootView.findViewById(R.id.tv_full);
        tv_trickle = (TextView) rootView.findViewById(R.id.tv_last);
        tv_staus = (TextView) rootView.findViewById(R.id.tv_statuscharger);
        im_cha = (ImageView) rootView.findViewById(R.id.im_chatger);
        cd = (CircleDisplay) rootView.findViewById(R.id.cbatterycharger);
        cd.setAnimDuration(100);
        cd.setValueWidthPercent(20f);
        cd.setTextSize(30f);
        cd.setColor(Color.parseColor("#8bc853"));
        cd.setDrawText(true);
        cd.setDrawInnerCircle(true);
        cd.setFormatDigits(0);
        cd.setTouchEnabled(false);
        cd.setUnit("%");

        cd.setStepSize(0.5f);

        // Must run after the views above are assigned, because the receiver it registers writes to
        // cd and the labels.
        new doingbackgroundload().execute();
        return rootView;


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Registering a null receiver registers nothing and returns the last sticky battery intent,
     * from which the plug type is read. Wireless counts as plugged only on API 17 and up, where
     * that constant exists.
     */
    public static boolean isPlugged(Context context) {
        boolean isPlugged = false;
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        isPlugged = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isPlugged = isPlugged || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        }
        return isPlugged;
    }

    /**
     * Only onPreExecute does work, so the receiver is registered on the UI thread during
     * execute(). doInBackground returns a fixed string, which onPostExecute ignores.
     */
    class doingbackgroundload extends AsyncTask<Void, Integer, String> {
        ArrayList<PInfo> listappar1 = new ArrayList<PInfo>();

        @Override
        protected void onPreExecute() {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering for the sticky battery broadcast delivers the current state right away,
            // so the receiver runs once at start and again on every battery change.
            // It is unregistered with the view in onDestroyView.
            getActivity().registerReceiver(mBroadcastReceiver, ifilter);

        }

        @Override
        protected void onProgressUpdate(Integer... p) {


        }

        @Override
        protected void onPostExecute(String result) {


        }

        @Override
        protected String doInBackground(Void... arg0) {

            return "You are at PostExecute";
        }
    }

    class BatteryChangedReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Each battery broadcast registers a new LevelReceiver. Because the battery broadcast
            // is sticky, that receiver gets the current state at once and then removes itself, so
            // each update is handled by one short-lived receiver.
            getActivity().registerReceiver(new LevelReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            DecimalFormat df = new DecimalFormat("#,#");
            double voltageDble =
                    Double.valueOf(df.format(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) * 0.001));



        }
        class LevelReceiver extends BroadcastReceiver
        {


            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Unregistering first makes this receiver one-shot, so LevelReceivers do not pile
                // up across battery updates.
                context.unregisterReceiver(this);
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int level = -1;
                // level stays -1 when either extra is missing or scale is zero, which avoids
                // dividing by zero. Example: raw 37 with scale 50 gives 37*100/50 = 74.
                if (rawlevel >= 0 && scale > 0) {
                    level = (rawlevel * 100) / scale; // calculating the battery percentage
                }
                cd.showValue(level, 100f, true);

                // usbCharge and acCharge read the same EXTRA_PLUGGED value, so at most one
                // matches; any other plug type, wireless included, falls to the Not Charge branch.
                int usbCharge = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                boolean isUSBCharging = usbCharge == BatteryManager.BATTERY_PLUGGED_USB;

                int acCharge = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                boolean isAcCharging = acCharge == BatteryManager.BATTERY_PLUGGED_AC;

                if(isUSBCharging)
                {
                    tv_staus.setText("USB Charging");
                    im_cha.setImageResource(R.drawable.usbcharging);
                    // USB stages: below 30 only fast is On Going; from 30 to 79 fast is Pass and
                    // full is On Going; from 80 up trickle is On Going. A level of -1 lands in the
                    // first case.
                    if(level<30)
                    {
                        tv_trickle.setText("Waiting");
                        tv_full.setText("Waiting");
                        tv_fast.setText("On Going");
                    }
                    else if(level<80)
                    {
                        tv_trickle.setText("Waiting");
                        tv_full.setText("On Going");
                        tv_fast.setText("Pass");
                    }
                    else
                    {
                        tv_trickle.setText("On Going");
                        tv_full.setText("Pass");
                        tv_fast.setText("Pass");

                    }

                }
                else if (isAcCharging)
                {

                    tv_staus.setText("Power Charging");
                    im_cha.setImageResource(R.drawable.power);

                    // AC ends the fast stage at 50 instead of 30, and the 80 split is the same.
                    // Example: 65 on AC gives fast Pass, full On Going and trickle Waiting.
                    if(level<50)
                    {
                        tv_trickle.setText("Waiting");
                        tv_full.setText("Waiting");
                        tv_fast.setText("On Going");
                    }
                    else if(level<80)
                    {
                        tv_trickle.setText("Waiting");
                        tv_full.setText("On Going");
                        tv_fast.setText("Pass");
                    }
                    else
                    {
                        tv_trickle.setText("On Going");
                        tv_full.setText("Pass");
                        tv_fast.setText("Pass");

                    }

                }
                else
                {
                    // Unplugged, or any plug state other than USB or AC, sets all three stages to
                    // Waiting.
                    tv_staus.setText("Not Charge");
                    im_cha.setImageResource(R.drawable.normal);


                    tv_trickle.setText("Waiting");
                    tv_full.setText("Waiting");
                    tv_fast.setText("Waiting");

                }

            }
        }
    }


}
