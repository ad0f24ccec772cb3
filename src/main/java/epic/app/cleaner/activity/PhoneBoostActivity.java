/*
 * Scans running apps for their memory use, lists them with a running total, and on request asks
 * the system to kill the checked ones. onCreate either shows a "device is good" state, when
 * isOptimized finds a boost within the last 30 seconds, or starts LoadRunningTask. Its background
 * work in phoneBoostProcess fills dataPhoneBoost and adds to size_phone_boost, publishing each new
 * total to the header. onPostExecute sorts the list and picks between the good state and the list.
 * The clean button stamps the static boosTime, kills each checked package and hands over to
 * PhoneBoostDoneActivity, while finish cancels any running scan, which then empties its lists.
 */
package epic.app.cleaner.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import epic.app.cleaner.R;
import epic.app.cleaner.adapter.PhoneBoostAdapter;
import epic.app.cleaner.floatingview.FloatingViewService;
import epic.app.cleaner.model.PhoneBoostItem;
import epic.app.cleaner.util.SharedPreferenceUtils;
import epic.app.cleaner.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PhoneBoostActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = PhoneBoostActivity.class.getName();
    private Button btClean, btStop, btDone;
    private TextView phone_boost_total_size, phone_boost_used_ram, loading_phone_boost, phone_boost_type;
    private ArrayList<PhoneBoostItem> dataPhoneBoost;
    private PhoneBoostAdapter phoneBoostAdapter;
    private LoadRunningTask loadRunningTask;
    private long size_phone_boost = 0;
    /**
     * Static, so it is shared by every instance of this activity; onClick empties it before each
     * clean, and KillApplication uses it to send at most one kill request per package.
     */
    private static ArrayList<String> dataKilled = new ArrayList<>();
    /**
     * Process names already listed by the post-Lollipop scan; it keeps a process that runs several
     * services to a single row.
     */
    private ArrayList<String> dataProcessName = new ArrayList<>();
    /**
     * Read once in onCreate, so the scan matches packages against the whitelist as it stood when
     * the activity opened.
     */
    private String strWhitelist = "";
    SharedPreferences spref;

    private SharedPreferenceUtils sharedPreferenceUtils;
    private boolean isFloatingButton;
    private ImageView activity_phone_boost_bt_up;
    private LinearLayout ll_device_in_good, ll_device_in_scan;

    ListView lvMain;
    RelativeLayout layout;
    /**
     * Zero selects a plain ad request in onCreate; any other stored value adds the
     * non-personalized extras.
     */
    int ads_const;
    Context mContext;
    Toolbar toolbar;
    /**
     * Time of the last clean press in milliseconds since the epoch, zero until then; static so a
     * new instance of this activity sees it through isOptimized.
     */
    public static long boosTime = 0;

    // ad non personalized
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        // AdMob reads the npa extra set to 1 as a request for non-personalized ads; onCreate
        // attaches this bundle when ads_const is not zero.
        extras.putString("npa", "1");
        return extras;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost);

        layout = (RelativeLayout) findViewById(R.id.adView);
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);

        // Any failure while building or loading the banner is dropped, so the screen opens without
        // an ad rather than failing.
        if (Epic_const.isActive_adMob) {
            try {
                if (ads_const == 0) {
                    AdView avBannerAds = new AdView(this);
                    avBannerAds.setAdSize(AdSize.SMART_BANNER);
                    avBannerAds.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(avBannerAds);
                    AdRequest adBannerAdsRequest = new AdRequest.Builder().build();
                    avBannerAds.loadAd(adBannerAdsRequest);

                } else {
                    AdView avBannerAds = new AdView(this);
                    avBannerAds.setAdSize(AdSize.SMART_BANNER);
                    avBannerAds.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(avBannerAds);
                    AdRequest adBannerAdsRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
                    avBannerAds.loadAd(adBannerAdsRequest);
                }

            } catch (Exception e) {

            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("Junk Clean");

        mContext = this;
        // True when launched from FloatingViewService; leaving the screen then just finishes
        // instead of opening MainActivity.
        isFloatingButton = getIntent().getBooleanExtra(FloatingViewService.INTENT_FLOATING, false);
        sharedPreferenceUtils = SharedPreferenceUtils.getInstance(PhoneBoostActivity.this);
        strWhitelist = sharedPreferenceUtils.getString(SharedPreferenceUtils.WHITELIST, "");

        ((ImageView) findViewById(R.id.phone_boost_device_in_good_icon)).setColorFilter(getResources().getColor(R.color.dark_icon_color), PorterDuff.Mode.MULTIPLY);
        ll_device_in_good = (LinearLayout) findViewById(R.id.ll_device_in_good);
        ll_device_in_scan = (LinearLayout) findViewById(R.id.ll_device_in_scan);

        phone_boost_total_size = (TextView) findViewById(R.id.phone_boost_total_size);
        phone_boost_used_ram = (TextView) findViewById(R.id.phone_boost_used_ram);
        phone_boost_type = (TextView) findViewById(R.id.phone_boost_type);

        btStop = (Button) findViewById(R.id.activity_main_button_stop);
        btStop.setOnClickListener(this);

        btClean = (Button) findViewById(R.id.activity_main_button_clean);
        btClean.setOnClickListener(this);

        btDone = (Button) findViewById(R.id.activity_main_button_done);
        btDone.setOnClickListener(this);

        // Recreated on every onCreate and kept by this instance, so only its own scan adds to the
        // list its adapter shows.
        dataPhoneBoost = new ArrayList<>();
        // size_phone_boost is still zero here, so the header starts at the formatted zero until
        // the scan publishes progress.
        phone_boost_total_size.setText(Utils.stripNonDigits(size_phone_boost));

        phoneBoostAdapter = new PhoneBoostAdapter(PhoneBoostActivity.this, dataPhoneBoost);
        // The list was just created empty, so this always shows the scanning panel; the
        // isOptimized check below may hide it again.
        if (dataPhoneBoost.size() < 1) {
            ll_device_in_scan.setVisibility(View.VISIBLE);
        } else {
            ll_device_in_scan.setVisibility(View.GONE);
        }

        loading_phone_boost = (TextView) findViewById(R.id.loading_phone_boost);
        phone_boost_used_ram.setText(Utils.PercentMemoryRAM(PhoneBoostActivity.this));

        lvMain = (ListView) findViewById(R.id.phoneboost_listview);

        // get adapter data
        lvMain.setAdapter(phoneBoostAdapter);

        // A boost within the last 30 seconds skips the scan: the header shows the RAM percentage
        // with a % unit and only Done is offered. Otherwise a new LoadRunningTask starts, and this
        // is the only place loadRunningTask is assigned.
        if (isOptimized()) {
            phone_boost_total_size.setText(Utils.percentMemoryRAMNumber(this) + "");
            phone_boost_type.setText("%");
            ll_device_in_scan.setVisibility(View.GONE);
            ll_device_in_good.setVisibility(View.VISIBLE);
            btDone.setVisibility(View.VISIBLE);

        } else {
            ll_device_in_scan.setVisibility(View.VISIBLE);
            ll_device_in_good.setVisibility(View.GONE);
            loadRunningTask = new LoadRunningTask();
            loadRunningTask.execute();
        }

    }

    // option menu settings
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home finishes the screen; each handled item returns true, and unknown items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.change_consent:
                startActivity(new Intent(this, ChangeConsent_Activity.class));

                return true;
            case R.id.contact:
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@studio.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "");
                i.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    // With no app to take the mail intent, the ActivityNotFoundException is
                    // ignored and nothing happens.
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;
            case R.id.privacy:
                Intent privacy = new Intent(this, Privacy_Policy_activity.class);
                privacy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacy);
                return true;

            case R.id.rate:

                // Rate and share open store links, so both first check for a network and show a
                // toast instead when there is none.
                if (isOnline()) {
                    Intent intent_main = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
                    intent_main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent_main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent_main);
                } else
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();

                return true;

            case R.id.share:

                if (isOnline()) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String data = "Hi! I'm using a great Cleaner application. Check it out:http://play.google.com/store/apps/details?id=" + mContext.getPackageName();
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, data);
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(sharingIntent, "Share with Friends"));
                } else
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // check internet
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online; no active network returns false.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    // run background task scan ram
    private class LoadRunningTask extends AsyncTask<Void, Long, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // A package that disappears mid-scan makes getPackageInfo throw NameNotFoundException
            // out of phoneBoostProcess and ends the scan early; the items gathered so far still
            // reach onPostExecute.
            try {
                phoneBoostProcess(PhoneBoostActivity.this, this);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Long... progress) {
            // Shows the value only: the scan still adds to size_phone_boost on its own thread.
            phone_boost_total_size.setText(Utils.stripNonDigits(progress[0]));
            super.onProgressUpdate(progress);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the background work has ended, so sorting cannot overlap
            // the scan adding items.
            Collections.sort(dataPhoneBoost, new NameComparator());
            ll_device_in_scan.setVisibility(View.GONE);
            // An empty result means nothing was found to kill, so the same good state as in
            // onCreate is shown.
            if (dataPhoneBoost.size() < 1) {
                phone_boost_total_size.setText(Utils.percentMemoryRAMNumber(PhoneBoostActivity.this) + "");
                phone_boost_type.setText("%");
                ll_device_in_scan.setVisibility(View.GONE);
                ll_device_in_good.setVisibility(View.VISIBLE);
                btDone.setVisibility(View.VISIBLE);

            } else {
                // Writes back the total the scan reached and shows it formatted; the Stop button
                // gives way to the list.
                setTotalSizeRAM(size_phone_boost);
                lvMain.setVisibility(View.VISIBLE);
                btStop.setVisibility(View.GONE);
                ll_device_in_good.setVisibility(View.GONE);
            }


            super.onPostExecute(result);
        }

        /**
         * Public wrapper because publishProgress is protected; phoneBoostProcess calls it on the
         * background thread and each call reaches onProgressUpdate on the UI thread.
         */
        public void doPublishProgress(long size) {
            publishProgress(size);
        }

        class NameComparator implements Comparator<PhoneBoostItem> {
            @Override
            public int compare(PhoneBoostItem first, PhoneBoostItem second) {
                // String.compareTo orders by character code, so it is case-sensitive: an app named
                // Zoom sorts before one named alarm.
                return first.getName().compareTo(second.getName());
            }
        }
    }

    // scan running processes (API <= 21) or running services and collect their memory usage
    @SuppressLint("WrongConstant")
    private void phoneBoostProcess(final Context context, LoadRunningTask loadRunningTask) throws PackageManager.NameNotFoundException {

        // Up to Lollipop (API 21) running processes are walked; later versions read running
        // services instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            final PackageManager packageManager = context.getPackageManager();
            Map<Integer, String> pidMap = new TreeMap<>();
            for (ActivityManager.RunningAppProcessInfo runningAppProcesses : activityManager.getRunningAppProcesses()) {
                // On cancel the lists are emptied so the next scan starts clean. AsyncTask
                // then skips onPostExecute.
                if (loadRunningTask.isCancelled()) {
                    dataPhoneBoost.clear();
                    dataKilled.clear();
                    dataProcessName.clear();
                    return;
                }

                // Processes with an empty package list are skipped; otherwise only the first
                // package in pkgList names the row.
                if (runningAppProcesses.pkgList.length != 0) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(runningAppProcesses.pkgList[0], PackageManager.GET_ACTIVITIES);
                    // The app's own package and packages that Utils.isSystemPackage accepts are
                    // never listed.
                    if (!packageInfo.packageName.equals(context.getPackageName())
                            && !Utils.isSystemPackage(packageInfo)) {

                        // If this lookup fails, ai stays null, the error is only printed and the
                        // scan goes on.
                        ApplicationInfo ai = null;
                        try {
                            ai = packageManager.getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        // The pid is mapped to the process name just before the memory query, so
                        // the name check below compares against this same entry.
                        pidMap.put(runningAppProcesses.pid, runningAppProcesses.processName);

                        final int[] myMempid = new int[]{runningAppProcesses.pid};
                        final Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(myMempid);
                        try {
                            for (android.os.Debug.MemoryInfo pidMemoryInfo : memoryInfo) {
                                if (runningAppProcesses.processName
                                        .equals(pidMap.get(myMempid[0]))) {

                                    String name = packageManager.getApplicationLabel(ai).toString();
                                    Drawable icon = packageManager.getApplicationIcon(packageInfo.packageName);
                                    // getTotalPss reports kilobytes; multiplying by 1024 gives
                                    // bytes, e.g. 20480 KB becomes 20971520.
                                    int size = (pidMemoryInfo.getTotalPss()) * 1024;
                                    String packageName = packageInfo.packageName;

                                    PhoneBoostItem item = new PhoneBoostItem(name, icon, size, true, packageName);
                                    // A substring match: a whitelist string holding
                                    // com.example.app also matches the package com.example, and
                                    // matching rows start unchecked.
                                    if (strWhitelist != null && strWhitelist.contains(packageInfo.packageName)) {
                                        item.setCheck(false);
                                    }
                                    dataPhoneBoost.add(item);

                                    // Each row adds its bytes to the running total, which is
                                    // published at once; this branch lists every matching process
                                    // with no duplicate check.
                                    size_phone_boost += (pidMemoryInfo.getTotalPss()) * 1024;
                                    loadRunningTask.doPublishProgress(size_phone_boost);
                                }
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                        }
                    }
                }
            }

        } else {
            // Cleared so that de-duplication applies to this scan only.
            dataProcessName.clear();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager pm = context.getPackageManager();
            TreeMap<Integer, String> pidMap = new TreeMap<Integer, String>();
            // At most 1000 running services are returned.
            List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(1000);

            for (ActivityManager.RunningServiceInfo si : runningServices) {

                if (loadRunningTask.isCancelled()) {
                    dataPhoneBoost.clear();
                    dataKilled.clear();
                    dataProcessName.clear();
                    return;
                }
                // Unlike the lookup of ai below, a failure here is not caught inside the loop and
                // ends the whole scan.
                PackageInfo packageInfo = pm.getPackageInfo(si.service.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (!packageInfo.packageName.equals(context
                        .getPackageName())
                        && !Utils.isSystemPackage(packageInfo)) {
                    ApplicationInfo ai = null;
                    try {
                        ai = pm.getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        pidMap.put(si.pid, si.process);
                        final int[] myMempid = new int[]{si.pid};
                        final Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(myMempid);
                        for (Debug.MemoryInfo pidMemoryInfo : memoryInfo) {
                            if (si.process.equals(pidMap.get(myMempid[0]))) {
                                // Services whose process reports zero PSS are not listed.
                                if (pidMemoryInfo.getTotalPss() > 0) {
                                    String name = pm.getApplicationLabel(ai).toString();
                                    Drawable icon = pm.getApplicationIcon(packageInfo.packageName);
                                    int size = (pidMemoryInfo.getTotalPss()) * 1024;
                                    String packageName = packageInfo.packageName;
                                    PhoneBoostItem item = new PhoneBoostItem(name, icon, size, true, packageName);
                                    if (strWhitelist != null && strWhitelist.contains(packageInfo.packageName)) {
                                        item.setCheck(false);
                                    }
                                    // Several services can share one process; only the first one
                                    // seen adds a row and bytes, e.g. two services in process
                                    // com.x:remote count once.
                                    if (!dataProcessName.contains(si.process)) {
                                        dataProcessName.add(si.process);
                                        dataPhoneBoost.add(item);
                                        size_phone_boost += (pidMemoryInfo.getTotalPss()) * 1024;
                                        loadRunningTask.doPublishProgress(size_phone_boost);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_button_clean:
                // kill checked apps
                dataKilled.clear();
                // Stamped before the kills so isOptimized treats the next 30 seconds as already
                // boosted.
                boosTime = System.currentTimeMillis();
                for (PhoneBoostItem item : dataPhoneBoost)
                    if (item.isCheck()) {
                        String packageName = item.getPackageName();
                        KillApplication(packageName);
                    }

                Intent intent = new Intent(PhoneBoostActivity.this, PhoneBoostDoneActivity.class);
                // Passes the header text as shown, i.e. the formatted byte total, not the raw
                // long.
                intent.putExtra("size", phone_boost_total_size.getText());
                intent.putExtra(FloatingViewService.INTENT_FLOATING, isFloatingButton);
                startActivity(intent);
                finish();
                break;
            case R.id.activity_main_button_stop:
            case R.id.activity_main_button_done:
                // From the floating view the screen just closes; otherwise MainActivity is opened
                // with check set to false before finishing.
                if (!isFloatingButton) {
                    Intent mainIntent = new Intent(PhoneBoostActivity.this, MainActivity.class);
                    mainIntent.putExtra("check", false);
                    startActivity(mainIntent);
                }
                finish();

                break;
        }

    }


    /**
     * Updates a view, so it must run on the UI thread. It is called from onPostExecute and from
     * the list's ticks.
     */
    public void setTotalSizeRAM(long progress) {
        // Replaces, rather than adds to, the running total that the scan accumulates.
        this.size_phone_boost = progress;
        phone_boost_total_size.setText(Utils.stripNonDigits(size_phone_boost));

    }

    /**
     * Returns the bytes gathered so far; while a scan runs the value can still grow.
     */
    public long getTotalSizeRam() {
        return this.size_phone_boost;
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the Stop and Done buttons.
        if (!isFloatingButton) {
            Intent mainIntent = new Intent(PhoneBoostActivity.this, MainActivity.class);
            mainIntent.putExtra("check", false);
            startActivity(mainIntent);
        }
        finish();
        super.onBackPressed();
    }

    // kill background processes of the package
    public void KillApplication(String packageName) {
        // Repeated calls for one package do nothing until onClick clears the static list;
        // killBackgroundProcesses acts only on processes the system counts as background.
        if (!dataKilled.contains(packageName)) {
            dataKilled.add(packageName);
            ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            mActivityManager.killBackgroundProcesses(packageName);
            Log.e("KILL", packageName);
        }
    }

    @Override
    public void finish() {
        // When onCreate took the optimized path loadRunningTask is null and the exception from
        // cancel is swallowed here; otherwise cancel(true) makes the scan loop empty its lists and
        // return.
        try {
            loadRunningTask.cancel(true);
        } catch (Exception e) {

        }
        super.finish();
    }

    private void setText(final CharSequence msg) {
        // Hops to the UI thread so a background caller can update the loading label.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading_phone_boost.setText(msg);
            }
        });
    }

    // true within 30 seconds after the last boost
    public static boolean isOptimized() {
        // Zero means no boost yet, and a negative difference, as after the clock moves back, also
        // gives false. E.g. boosTime 100000 and now 125000 give 25000 ms, within 30000, so the
        // device counts as optimized.
        long cur = System.currentTimeMillis();
        Log.d("TEST", "Cur: " + cur + " Last: " + boosTime);
        return boosTime != 0 && cur - boosTime <= 30000 && cur - boosTime >= 0;
    }
}
