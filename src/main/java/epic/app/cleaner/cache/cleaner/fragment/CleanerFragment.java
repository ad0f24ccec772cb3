/*
 * LoadDataTask starts once the activity exists and runs the activity's file search, its downloads
 * listing and an app-cache query in the background. While it runs, the search's calls to
 * doProgress update a found count on screen. It then fills the adapter with APKs, caches,
 * downloads and large files in that order, together with per-section counts and sizes and the
 * storage figures. The clean button deletes the selected files through the adapter. When the cache
 * section has items and is fully ticked, it also asks the system to free caches. Then it opens the
 * done screen and closes the host, which must be a CleanUpStartActivity, since both paths cast to
 * it.
 */
package epic.app.cleaner.cache.cleaner.fragment;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import epic.app.cleaner.R;
import epic.app.cleaner.activity.CleanUpDoneActivity;
import epic.app.cleaner.activity.CleanUpStartActivity;
import epic.app.cleaner.cache.cleaner.model.AppsListAdapter;
import epic.app.cleaner.cache.cleaner.model.AppsListItem;
import epic.app.cleaner.floatingview.FloatingViewService;
import epic.app.cleaner.util.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the junk scan of CleanUpStartActivity, shows its result in four sections and cleans what is
 * ticked.
 */
public class CleanerFragment extends Fragment implements View.OnClickListener {
    private AppsListAdapter mAppsListAdapter;
    private Button btClean;
    /**
     * Set only in onPostExecute; while it is still 0, a click skips freeing caches.
     */
    private int cacheCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cleaner_fragment, container, false);
        mAppsListAdapter = new AppsListAdapter();
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.clean_up_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAppsListAdapter);
        btClean = (Button) rootView.findViewById(R.id.clean_up_button_clean);
        btClean.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here rather than in onCreateView, because the task casts getActivity and the
        // activity must already exist.
        new LoadDataTask((CleanUpStartActivity) getActivity()).execute();
    }

    @Override
    public void onClick(View v) {
        CleanUpStartActivity activity = (CleanUpStartActivity) getActivity();
        // Selected files are deleted before the cache step and before this screen closes.
        mAppsListAdapter.deleteFileSelected();
        // checkAllType is also true for an empty section, so the caches are freed only when there are some.
        if (cacheCount > 0 && mAppsListAdapter.checkAllType(1)) {
            try {
                // freeStorageAndNotify is not part of the public SDK, so it is reached by
                // reflection. Asking for Long.MAX_VALUE bytes requests as much as can be freed,
                // and any failure is only printed while the flow carries on.
                Method freeStorage = PackageManager.class.getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
                freeStorage.invoke(activity.getPackageManager(), Long.MAX_VALUE, new Utils.PackageDeleteObserver());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(activity, CleanUpDoneActivity.class);
        // Passes on the size that the scan stored with setSuggestedCache.
        intent.putExtra("size", activity.getSuggestedCache());
        intent.putExtra(FloatingViewService.INTENT_FLOATING, activity.isFloatingButton());
        startActivity(intent);
        activity.finish();
    }

    /**
     * Scans APKs and large files, the Download folder and the app caches in the background.
     */
    public class LoadDataTask extends AsyncTask<Void, Integer, List<AppsListItem>> {
        /**
         * The scan results live in the activity's lists; this task both fills them and reads them.
         */
        private final CleanUpStartActivity activity;
        /**
         * Written on the background thread and read in onPostExecute, which runs after
         * doInBackground returns.
         */
        private final List<AppsListItem> caches = new ArrayList<>();
        private int found = 0;

        LoadDataTask(CleanUpStartActivity activity) {
            this.activity = activity;
        }

        /**
         * Called from the scan for every file found; the running count is shown while it runs.
         */
        public void doProgress() {
            // The count is raised before it is published, so the first file found shows as 1.
            publishProgress(++found);
        }

        @Override
        protected List<AppsListItem> doInBackground(Void... params) {
            // The file search and the downloads listing have to finish before the combined list
            // below reads their results.
            activity.findAPK(this, Environment.getExternalStorageDirectory());
            activity.addFileDownloads();
            addCaches();
            // Builds the rows in this order: APKs, then caches, then downloads, then large files.
            List<AppsListItem> items = new ArrayList<>(activity.getAPKInstalled());
            items.addAll(caches);
            items.addAll(activity.getFileDownloads());
            items.addAll(activity.getFileLarges());
            return items;
        }

        /**
         * App caches can be read only from API 26 on; an app whose figures can't be read is skipped.
         */
        private void addCaches() {
            // Below API 26 no cache rows are added, so cacheCount stays 0 and cleaning never frees
            // caches.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }
            StorageStatsManager stats = (StorageStatsManager) activity.getSystemService(Context.STORAGE_STATS_SERVICE);
            PackageManager pm = activity.getPackageManager();
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                try {
                    // The query can throw for a package whose figures can't be read; the catch
                    // skips only that package.
                    long cache = stats.queryStatsForPackage(StorageManager.UUID_DEFAULT, info.packageName, Process.myUserHandle()).getCacheBytes();
                    // Zero-byte caches are left out; each cache row has type 1, starts ticked and
                    // has no path.
                    if (cache > 0) {
                        caches.add(new AppsListItem(info.packageName, pm.getApplicationLabel(info).toString(),
                                pm.getApplicationIcon(info), cache, 1, true, null));
                    }
                } catch (Exception e) {
                    // not readable: skipped
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            ((TextView) activity.findViewById(R.id.clean_up_start_total_found))
                    .setText(activity.getString(R.string.total_found) + ": " + values[0]);
        }

        @Override
        protected void onPostExecute(List<AppsListItem> items) {
            // all sums every row and selected sums only the ticked ones; a 10 MB unticked APK plus
            // a 5 MB ticked cache gives all 15 MB and selected 5 MB.
            long selected = 0, all = 0, cacheTotal = sizeOf(caches);
            for (AppsListItem item : items) {
                all += item.getCacheSize();
                if (item.getSelected()) {
                    selected += item.getCacheSize();
                }
            }
            cacheCount = caches.size();
            mAppsListAdapter.setItems(activity, items, AppsListAdapter.SortBy.CACHE_SIZE, null,
                    activity.getAPKInstalled().size(), sizeOf(activity.getAPKInstalled()),
                    activity.getFileDownloads().size(), sizeOf(activity.getFileDownloads()),
                    activity.getFileLarges().size(), sizeOf(activity.getFileLarges()), cacheCount);
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Used space is total minus available; a 64 GB volume with 20 GB free reports 44 GB
            // used.
            mAppsListAdapter.updateStorageUsage(stat.getTotalBytes(), stat.getTotalBytes() - stat.getAvailableBytes(),
                    cacheTotal, stat.getAvailableBytes());
            activity.setSuggestedCache(selected);
            activity.setTotalFound(all);
            // The animation is hidden and the clean button shown only once the results are in
            // place.
            activity.findViewById(R.id.clean_up_animation).setVisibility(View.GONE);
            btClean.setVisibility(View.VISIBLE);
        }

        /**
         * Adds up the sizes of the items; an empty list gives 0.
         */
        private long sizeOf(List<AppsListItem> items) {
            long size = 0;
            for (AppsListItem item : items) {
                size += item.getCacheSize();
            }
            return size;
        }
    }
}
