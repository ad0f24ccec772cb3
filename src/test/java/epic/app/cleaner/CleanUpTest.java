/*
 * Robolectric tests for the clean-up screen. Sized files are made under the emulated external
 * storage, the screen scans them into an AppsListAdapter of section headers and rows, and ticking
 * rows or a section's box changes getSuggestedCache. The clean button deletes the ticked files and
 * starts CleanUpDoneActivity carrying the cleaned size. App caches come from StorageStatsManager
 * and form a section of their own. A direct adapter test checks where headers go, item equality,
 * and that sorting and filtering rebuild the headers from the stored entries.
 */
package epic.app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import epic.app.cleaner.activity.CleanUpDoneActivity;
import epic.app.cleaner.activity.CleanUpStartActivity;
import epic.app.cleaner.cache.cleaner.model.AppsListAdapter;
import epic.app.cleaner.cache.cleaner.model.AppsListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class CleanUpTest {
    private File root;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory();
        TestSupport.runTasksInline();
    }

    /**
     * Makes a file of an exact length with setLength, without writing content, creating parent
     * folders first. For example, 12L << 20 gives 12582912 bytes.
     */
    private File file(File dir, String path, long size) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /**
     * Waits after setup so that the storage scan has finished and the list is filled before any
     * assertion.
     */
    private CleanUpStartActivity open() {
        CleanUpStartActivity activity = Robolectric.buildActivity(CleanUpStartActivity.class).setup().get();
        TestSupport.idle(1000);
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this helper
     * relies on the tall screen set in the class config.
     */
    private View row(CleanUpStartActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.clean_up_recycler);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(View view) {
        view.performClick();
        TestSupport.idle(100);
    }

    @Test
    public void scansSelectsCollapsesAndCleansTheTickedFiles() throws Exception {
        // The expected seven items are: header, stray.apk; header, note.txt; header, the two
        // videos. small.txt belongs to no section.
        File apk = file(root, "old/stray.apk", 2048);
        File small = file(root, "misc/small.txt", 100);
        File video = file(root, "Movies/video.mp4", 12L << 20);
        File clip = file(root, "Movies/clip.mp4", 12L << 20);
        File note = file(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "note.txt", 300 << 10);
        CleanUpStartActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.clean_up_recycler);
        AppsListAdapter adapter = (AppsListAdapter) list.getAdapter();

        // headers and rows: APK, download, large; the small file is no junk
        assertEquals(7, adapter.getItemCount());
        assertEquals("stray.apk", ((TextView) row(activity, 1).findViewById(R.id.app_name)).getText().toString());
        // The download total is 300 << 10 = 307200 bytes, shown as 307 kB. The large total is two
        // 12582912-byte videos, 25165824 bytes, shown as 25 MB.
        assertEquals("Total: 307 kB", ((TextView) row(activity, 2).findViewById(R.id.size_clean)).getText().toString());
        assertEquals("Total: 25 MB", ((TextView) row(activity, 4).findViewById(R.id.size_clean)).getText().toString());
        // The screen's own total is about 24.3 MB because it also counts the unticked APK: 24 MiB,
        // plus 300 KiB, plus 2 KiB.
        assertEquals("Total found: 24.3MB", ((TextView) activity.findViewById(R.id.clean_up_start_total_found)).getText().toString());
        assertEquals("0.00 B", activity.getSuggestedCache());

        // Ticking note.txt suggests 307200 / 1024 = 300 KB. Adding one video gives 12 MiB + 0.29
        // MiB, shown as 12.3 MB.
        click(row(activity, 3).findViewById(R.id.list_item_cbBox_files));
        assertEquals("300 KB", activity.getSuggestedCache());
        click(row(activity, 5).findViewById(R.id.list_item_cbBox_files));
        assertEquals("12.3 MB", activity.getSuggestedCache());
        // the section's box adds only the row that was not ticked yet
        click(row(activity, 4).findViewById(R.id.cb_choose_clean));
        assertEquals("24.3 MB", activity.getSuggestedCache());
        // Unticking the 300 KB note leaves the two videos, 24.0 MB.
        click(row(activity, 3).findViewById(R.id.list_item_cbBox_files));
        assertEquals("24.0 MB", activity.getSuggestedCache());

        // A click on the row itself also toggles it, here back to ticked (24.3 MB).
        click(row(activity, 3));
        assertEquals("24.3 MB", activity.getSuggestedCache());
        // Clicking the large-files header collapses its two rows (7 to 5 items); a second click
        // expands them again.
        click(row(activity, 4));
        assertEquals(5, adapter.getItemCount());
        click(row(activity, 4));
        assertEquals(7, adapter.getItemCount());

        // Only the ticked files go. stray.apk was never ticked and small.txt was never listed, so
        // both remain.
        click(activity.findViewById(R.id.clean_up_button_clean));
        assertTrue(apk.exists() && small.exists());
        assertFalse(video.exists() || clip.exists());
        assertFalse(note.exists());
        Intent done = shadowOf(activity).getNextStartedActivity();
        CleanUpDoneActivity doneActivity = Robolectric.buildActivity(CleanUpDoneActivity.class, done).setup().get();
        assertEquals("CLEAN UP 24.3 MB", ((TextView) doneActivity.findViewById(R.id.clean_up_done_tv_result)).getText().toString());
        // Gives the done screen ten times the usual wait before its done button is pressed.
        TestSupport.idle(4000);
        doneActivity.findViewById(R.id.clean_up_tv_done).performClick();
        assertEquals("epic.app.cleaner.activity.MainActivity", TestSupport.startedClass(doneActivity));
    }

    @Test
    public void emptyStorageShowsNoSectionAndStillCleans() {
        CleanUpStartActivity activity = open();
        // With nothing found there are no headers either, yet the clean button still moves on to
        // the done screen.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.clean_up_recycler)).getAdapter().getItemCount());
        click(activity.findViewById(R.id.clean_up_button_clean));
        assertEquals("epic.app.cleaner.activity.CleanUpDoneActivity", TestSupport.startedClass(activity));
    }

    @Test
    public void appCachesFormATickedSectionOfTheirOwn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).installPackage(TestSupport.packageInfo("com.cached", 0));
        StorageStats stats = new StorageStats();
        // 5L << 20 bytes of cache is 5 MiB, shown as "5.0 MB". It is ticked without any click, and
        // the same text is passed on as the "size" extra.
        stats.cacheBytes = 5L << 20;
        StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        shadowOf(manager).addStorageStats(StorageManager.UUID_DEFAULT, "com.cached", Process.myUserHandle(), stats);
        CleanUpStartActivity activity = open();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.clean_up_recycler)).getAdapter().getItemCount());
        assertEquals("com.cached", ((TextView) row(activity, 1).findViewById(R.id.app_name)).getText().toString());
        assertEquals("5.0 MB", activity.getSuggestedCache());
        click(activity.findViewById(R.id.clean_up_button_clean));
        assertEquals("5.0 MB", shadowOf(activity).getNextStartedActivity().getStringExtra("size"));
        // a new screen's rows hold no view of the last one
        CleanUpStartActivity again = open();
        // Reads the adapter's private mItemViewHolder list by reflection; each holder's view must
        // belong to the newly opened activity.
        for (Object holder : (List<?>) TestSupport.field(((RecyclerView) again.findViewById(R.id.clean_up_recycler)).getAdapter(), "mItemViewHolder")) {
            assertSame(again, ((RecyclerView.ViewHolder) holder).itemView.getContext());
        }
    }

    @Test
    public void headersStandBeforeEachSectionInOrder() {
        AppsListAdapter adapter = new AppsListAdapter();
        List<AppsListItem> items = new ArrayList<>();
        // The types 0,0,1,2,2,3 give four sections. Each header comes before its rows: header 0,
        // p0, p1; header 3, p2; header 5, p3, p4; header 8, p5. That makes 10 positions in all.
        for (int type : new int[]{0, 0, 1, 2, 2, 3}) {
            items.add(new AppsListItem("p" + items.size(), type == 2 ? "d" : "n", null, 1, type, false, "/f" + items.size()));
        }
        adapter.setItems(null, items, AppsListAdapter.SortBy.CACHE_SIZE, null, 2, 2, 2, 2, 1, 1, 1);
        List<Integer> headers = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) != AppsListAdapter.VIEW_TYPE_ITEM) {
                headers.add(i);
            }
        }
        assertEquals(Arrays.asList(0, 3, 5, 8), headers);
        assertEquals(new AppsListItem(-1), new AppsListItem(-1));
        // The item id at position 1 (p0) matches an item that differs only in name, size and
        // checked state, so these take no part in its hash. The next line changes only the type,
        // and equality fails, so the type takes part in equals.
        assertEquals(adapter.getItemId(1), new AppsListItem("p0", "other", null, 9, 0, true, "/f0").hashCode());
        assertFalse(new AppsListItem("p0", "n", null, 1, 2, false, "/f0").equals(items.get(0)));
        // the entries alone are kept: sorting again adds no second set of headers
        adapter.sortAndFilter(null, AppsListAdapter.SortBy.CACHE_SIZE, null);
        assertEquals(10, adapter.getItemCount());
        // a filter places the headers by the rows it keeps
        adapter.sortAndFilter(RuntimeEnvironment.getApplication(), AppsListAdapter.SortBy.CACHE_SIZE, "d");
        assertEquals(3, adapter.getItemCount());
        assertEquals(AppsListAdapter.VIEW_TYPE_HEADER_DOWNLOAD, adapter.getItemViewType(0));
        adapter.clearFilter();
        assertEquals(10, adapter.getItemCount());
    }
}
