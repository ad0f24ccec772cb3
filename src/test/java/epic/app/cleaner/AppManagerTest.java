/*
 * Robolectric test that installs packages, each backed by an APK file of a chosen length in the
 * cache folder, then opens AppManagerActivity. It checks that system packages are left out, that
 * sizes are shown in readable form, and that uninstall starts only for the ticked app. Rows are
 * found by matching the package name against the shown label.
 */
package epic.app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import epic.app.cleaner.activity.AppManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * setLength gives the file its size without writing data; sourceDir points at it, so the
     * activity's File.length reads exactly apkSize.
     */
    private void install(String packageName, int flags, long apkSize) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getCacheDir(), packageName + ".apk");
        try (RandomAccessFile out = new RandomAccessFile(apk, "rw")) {
            out.setLength(apkSize);
        }
        PackageInfo info = TestSupport.packageInfo(packageName, flags);
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Each call inflates a fresh row with a null convertView, so a click on the returned row
     * counts only if the adapter writes the tick into the shared PInfo. The method returns null
     * when no label matches, which the test uses to check that a row is absent.
     */
    private View row(ListView list, String label) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (label.equals(((TextView) row.findViewById(R.id.textView1)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void listsUserAppsWithTheirSizeAndUninstallsTheTickedOne() throws Exception {
        // 2L << 20 is 2 MiB (2,097,152 bytes) and is expected to show as "2.0 MB"; the FLAG_SYSTEM
        // package below should be left out of the list.
        install("com.alpha", 0, 2L << 20);
        install("com.beta", 0, 3L << 20);
        install("com.system", ApplicationInfo.FLAG_SYSTEM, 1L << 20);
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_app);
        assertNull(row(list, "com.system"));
        assertEquals("2.0 MB", ((TextView) row(list, "com.alpha").findViewById(R.id.tv_dungluong)).getText().toString());
        assertEquals("3.0 MB", ((TextView) row(list, "com.beta").findViewById(R.id.tv_dungluong)).getText().toString());

        // With nothing ticked, the button must start no activity.
        activity.findViewById(R.id.bt_uninstall).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Ticks only com.beta, so exactly one delete intent, for package:com.beta, should follow
        // and nothing after it.
        row(list, "com.beta").findViewById(R.id.ck_app).performClick();
        activity.findViewById(R.id.bt_uninstall).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.beta", delete.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
