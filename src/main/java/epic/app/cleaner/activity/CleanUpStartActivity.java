/*
 * Screen that hosts the cleanup scan: it shows a banner ad, a toolbar menu and text views for the
 * sizes found, and it holds three result lists that scanning code fills through its public
 * methods. findAPK walks a directory tree. It collects APK files into apks and non-APK files over
 * 10 MiB into larges, and calls the given CleanerFragment.LoadDataTask's doProgress once per
 * collected file. addFileDownloads collects non-APK files from the public Downloads folder into
 * downloads, and the getters hand back those same lists. setSuggestedCache, setTotalFound and
 * startCountAnimation write into views bound in onCreate, so they must run after onCreate.
 */
package epic.app.cleaner.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import epic.app.cleaner.R;
import epic.app.cleaner.cache.cleaner.fragment.CleanerFragment;
import epic.app.cleaner.cache.cleaner.model.AppsListItem;
import epic.app.cleaner.floatingview.FloatingViewService;
import epic.app.cleaner.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanUpStartActivity extends AppCompatActivity {
    Context mContext;
    private TextView size;
    private TextView tvTotalFound;
    private TextView clean_up_start_type;
    /**
     * Results of findAPK. An item is skipped when contains finds an equal one, so duplicate
     * detection follows AppsListItem's equals.
     */
    private List<AppsListItem> apks = new ArrayList<AppsListItem>();
    /**
     * Filled by addFileDownloads; repeated calls add only items not already present.
     */
    private List<AppsListItem> downloads = new ArrayList<AppsListItem>();
    /**
     * Non-APK files larger than 10 MiB that findAPK meets anywhere in the tree it walks.
     */
    private List<AppsListItem> larges = new ArrayList<AppsListItem>();
    /**
     * True when the activity was started with FloatingViewService.INTENT_FLOATING set; it decides
     * whether back navigation reopens MainActivity.
     */
    public boolean isFloatingButton;
    Toolbar toolbar;
    /**
     * Consent flag loaded from the pref_ads preferences in onCreate: 0 requests personalized
     * banners, and any other value requests non-personalized ones.
     */
    int ads_const ;
    SharedPreferences spref ;

    RelativeLayout layout ;

    /**
     * Extras that the non-personalized banner request attaches through AdMobAdapter; a fresh
     * Bundle is built on each call.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;
    }
    public boolean isFloatingButton() {
        return isFloatingButton;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_up_start);
        // The view with id adView is a RelativeLayout container that the banner is added into, not
        // an AdView itself.
        layout = (RelativeLayout) findViewById(R.id.adView) ;
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        // A missing key reads as 0, so without a stored choice the personalized request path is
        // taken.
        ads_const = spref.getInt("ads_const", 0);
        // Ads are built only when the Epic_const switch is on. Any exception while creating or
        // loading the banner is swallowed, so the screen still opens without it.
        if (Epic_const.isActive_adMob) {

            try {
                if (ads_const == 0){
                    AdView banner = new AdView(this);
                    banner.setAdSize(AdSize.SMART_BANNER);
                    banner.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(banner);
                    banner.loadAd(new AdRequest.Builder().build());
                }
                else  {
                    // Same banner setup as above; only the request differs, by carrying the
                    // non-personalized extras.
                    AdView banner = new AdView(this);
                    banner.setAdSize(AdSize.SMART_BANNER);
                    banner.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(banner);
                    // Non-personalized ad
                    banner
                            .loadAd(new AdRequest.Builder()
                                    .addNetworkExtrasBundle(
                                            AdMobAdapter.class,
                                            getNonPersonalizedAdsBundle())
                                    .build());
                }
            }
            catch (Exception e){


            }
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title text is hidden and the Up arrow is shown; a tap on Up arrives as
        // android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("Memory Clean Up");
        // Kept for the menu handlers, which read this app's package name from it to build the
        // share and rate targets.
        mContext = this;

        // Defaults to false when the extra is absent, so normal launches return to MainActivity on
        // back press.
        isFloatingButton = getIntent().getBooleanExtra(FloatingViewService.INTENT_FLOATING, false);

        // These views must be bound before any of the setters below run, because the setters write
        // into them directly.
        size = (TextView) findViewById(R.id.clean_up_total_size);
        tvTotalFound = (TextView) findViewById(R.id.clean_up_start_total_found);
        clean_up_start_type = (TextView) findViewById(R.id.clean_up_start_type);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item returns true to consume the event; unmatched ids fall through to the
        // superclass.
        switch(item.getItemId())
        {
            case  R.id.share:
                // Share and rate both check connectivity first and only show a toast when offline.
                if(isOnline())
                {
                    Intent myIntent = new Intent(Intent.ACTION_SEND);
                    myIntent.setType("text/plain");
                    // The link is built from this app's own package name at run time rather than a
                    // fixed id.
                    String textToShare = "Hi! I'm using a great Cleaner application. Check it out:http://play.google.com/store/apps/details?id=" + mContext.getPackageName();
                    myIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(myIntent, "Share with Friends"));
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.change_consent:
                Intent i = new Intent(CleanUpStartActivity.this, ChangeConsent_Activity.class);
                startActivity(i);
                return true;
            case  R.id.rate:
                if(isOnline())
                {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" +  mContext.getPackageName()));
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myIntent);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                return true;

            case  R.id.contact:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL , new String[]{"support@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                // When no mail app can handle the chooser, ActivityNotFoundException is caught and
                // nothing is shown.
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
                return true;
            case  R.id.privacy:
                Intent in =new Intent( CleanUpStartActivity.this, Privacy_Policy_activity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);

                return true;

            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean isOnline()
    {
        // Returns true when an active network is connected or connecting; with no active network,
        // getActiveNetworkInfo gives null and the result is false.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * animate counting
     *
     * @param initVal init value of number
     * @param lastVal target value of number;
     */
    public void startCountAnimation(int initVal, int lastVal) {
        // Animates from initVal to lastVal over 500 ms, writing each intermediate value's toString
        // into the size view; for example, 0 to 120 shows rising numbers that end at 120. The
        // animator is not kept, so it cannot be cancelled from here.
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(initVal, lastVal);
        animator.setDuration(500 );
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                size.setText(animation.getAnimatedValue().toString());
            }
        });
        animator.start();
    }

    /**
     * set the size of the cache that could be cleaned
     */
    public void setSuggestedCache(long size) {
        // The number and the unit are split across two views: the digits from Utils.stripNonDigits
        // go to size, and the unit from Utils.readableTypeSize goes to clean_up_start_type.
        this.size.setText(Utils.stripNonDigits(size));
        clean_up_start_type.setText(Utils.readableTypeSize(size));

    }

    /**
     * get the size of the cache that could be cleaned
     */
    public String getSuggestedCache() {
        // Rejoins the two views with a single space, reading whatever text they currently show,
        // including a value mid-animation.
        return size.getText().toString() + " " + clean_up_start_type.getText();
    }

    /**
     * set the total size of cache that could be cleaned
     */
    public void setTotalFound(long size) {
        // Builds the label as the total_found string, a colon and a space, then the number and the
        // unit with no separator between them.
        tvTotalFound.setText(getString(R.string.total_found)+": " + Utils.stripNonDigits(size) + Utils.readableTypeSize(size));
    }

    /**
     * Recursive walk of fFile's children. For each .apk file it adds one entry to apks; for each
     * other file over 10485760 bytes (10 × 1024 × 1024) it adds one to larges; either way it then
     * calls doProgress.
     */
    public void findAPK(CleanerFragment.LoadDataTask loadDataTask, final File fFile) {
        File[] listFile = fFile.listFiles();
        if (listFile != null) {
            for (File f : listFile) {
                if (f.isFile() && f.getName().endsWith(".apk")) {
                    boolean isSystemApp = false;

                    // Archive info is read to learn the package name. An installed package is
                    // described with its installed label and icon, but with the APK file's own
                    // path and size.
                    PackageInfo info = getPackageManager().getPackageArchiveInfo(f.getPath(), PackageManager.GET_META_DATA);
                    // A null info, for an unreadable archive, and a package that is not installed
                    // both go to the else branch.
                    if (info != null && isInstalled(info)) {
                        ApplicationInfo appInfo = null;
                        PackageManager pkManager = getPackageManager();
                        try {
                            appInfo = pkManager.getApplicationInfo(info.packageName, PackageManager.GET_META_DATA);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        String label = null;
                        try {
                            label = pkManager.getApplicationLabel(appInfo).toString();

                            // Installed APKs pass true as the sixth argument; the other branch
                            // passes isSystemApp, which is never set to anything but false.
                            AppsListItem appsListItem = new AppsListItem(info.packageName, label, pkManager.getApplicationIcon(info.packageName), f.length(), 0, true, f.getPath());

                            if (!apks.contains(appsListItem))
                                apks.add(appsListItem);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppsListItem appsListItem = null;
                        try {
                            PackageManager pm = getPackageManager();
                            PackageInfo packageInfo = null;
                            String path = f.getPath();
                            packageInfo = pm.getPackageArchiveInfo(path, 0);
                            // Pointing sourceDir and publicSourceDir at the archive lets loadIcon
                            // read the icon from the APK file itself. A null packageInfo throws
                            // NullPointerException here and leaves appsListItem null.
                            packageInfo.applicationInfo.sourceDir = path;
                            packageInfo.applicationInfo.publicSourceDir = path;
                            Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
                            // Uses the file path in the package slot and the file name as the
                            // label, since no installed app backs this archive.
                            appsListItem = new AppsListItem(f.getPath()
                                    , f.getName()
                                    , icon
                                    , f.length()
                                    , 0
                                    , isSystemApp
                                    , f.getPath());
                        } catch (NullPointerException e) {
                        }
                        // Fall back to the generic APK icon when the archive can't be read
                        if (appsListItem == null)
                            appsListItem = new AppsListItem(f.getPath()
                                    , f.getName()
                                    , getResources().getDrawable(R.drawable.ic_circle_apk_bg)
                                    , f.length()
                                    , 0
                                    , isSystemApp
                                    , f.getPath());

                        if (!apks.contains(appsListItem))
                            apks.add(appsListItem);
                    }


                    // Counted once per APK, whichever branch built the entry, even when the list
                    // already held an equal item.
                    loadDataTask.doProgress();
                } else if (f.isFile() && !f.getName().endsWith(".apk") && f.length() > 10485760L) {
                    AppsListItem appsListItem = new AppsListItem(f.getPath(),
                            f.getName(),
                            getResources().getDrawable(R.drawable.ic_circle_file_bg),
                            f.length(),
                            3,
                            false,
                            f.getPath());
                    if (!larges.contains(appsListItem))
                        larges.add(appsListItem);

                    loadDataTask.doProgress();
                }

                // Directories are descended into after the file checks; for a plain file or an
                // unreadable folder, listFiles returns null and that branch ends.
                if (f.listFiles() != null) {
                    findAPK(loadDataTask, f);
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and their own changes
     * affect it.
     */
    public List<AppsListItem> getAPKInstalled() {
        return apks;
    }

    @SuppressLint("WrongConstant")
    public boolean isInstalled(PackageInfo packageInfo) {
        try {
            // Only user-installed apps (under /data/app) count as installed
            for (ApplicationInfo in : getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
                if (!in.sourceDir.contains("system") && in.sourceDir.contains("data") && in.sourceDir.contains("app")
                        && packageInfo.packageName.equals(in.packageName)) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
        }
        return false;
    }

    public List<AppsListItem> getFileDownloads() {
        return downloads;
    }

    public void addFileDownloads() {

        // Reads only the top level of the public Downloads folder, not subfolders. APKs are left
        // out, and each other file is added with type value 2. A null listing, such as for a
        // missing or unreadable folder, adds nothing.
        File folderDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File[] listFileDownload = folderDownload.listFiles();
        if (listFileDownload != null) {
            for (File f : listFileDownload) {
                if (f.isFile() && !f.getName().endsWith(".apk")) {
                    AppsListItem appsListItem = new AppsListItem(f.getPath(), f.getName(), getResources().getDrawable(R.drawable.ic_circle_file_bg), f.length(), 2, false, f.getPath());
                    if (!downloads.contains(appsListItem))
                        downloads.add(appsListItem);
                }
            }
        }
    }

    public List<AppsListItem> getFileLarges() {
        return larges;
    }

    @Override
    public void onBackPressed() {
        // Unless the activity was started from the floating view, MainActivity is started with
        // check set to false before this activity finishes.
        if (!isFloatingButton) {
            Intent intent = new Intent(CleanUpStartActivity.this, MainActivity.class);
            intent.putExtra("check", false);
            startActivity(intent);
        }
        finish();
        super.onBackPressed();
    }
}
