/*
 * Robolectric tests for duplicate photo search. Real one-colour PNGs are written under external
 * storage, so equal colours give byte-equal files. DuplicatePhoto_Activity lists each file that
 * has a copy, with one copy of every group pre-ticked. The delete button removes the ticked files
 * and shortens the list. UniversalAsynk is also run directly with an extension list and a
 * ResultCallBack, whose entries mark the ticked copy with check "yes".
 */
package epic.app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import epic.app.cleaner.activity.DuplicatePhoto_Activity;
import epic.app.cleaner.activity.ResultCallBack;
import epic.app.cleaner.activity.UniversalAsynk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

/**
 * Native graphics mode has the real graphics library draw and compress the bitmaps, so the files
 * hold actual image data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DuplicatePhotoTest {
    private File root;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory();
        TestSupport.runTasksInline();
    }

    /** A real 16 x 16 picture in one colour: equal colours give equal files. */
    private File picture(String name, int color) throws Exception {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always PNG at quality 100, whatever extension the name carries; the extension only
            // decides whether the scan's filter picks the file up.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private DuplicatePhoto_Activity open() {
        DuplicatePhoto_Activity activity = Robolectric.buildActivity(DuplicatePhoto_Activity.class).setup().get();
        TestSupport.idle(100);
        return activity;
    }

    private ListView list(DuplicatePhoto_Activity activity) {
        return (ListView) activity.findViewById(R.id.lv_duplicate);
    }

    /**
     * Builds a fresh row each time (no convertView), so the checked state shown comes from the
     * adapter's data rather than from a reused view.
     */
    private CheckBox box(DuplicatePhoto_Activity activity, int position) {
        return (CheckBox) list(activity).getAdapter().getView(position, null, list(activity)).findViewById(R.id.ck_app);
    }

    private String path(DuplicatePhoto_Activity activity, int position) {
        return ((TextView) list(activity).getAdapter().getView(position, null, list(activity)).findViewById(R.id.textView1)).getText().toString();
    }

    private void deletesTheTickedCopy(boolean tickTheOther) throws Exception {
        File a = picture("DCIM/a.jpg", Color.RED);
        File b = picture("Pictures/b.jpg", Color.RED);
        File c = picture("Pictures/c.png", Color.BLUE);
        DuplicatePhoto_Activity activity = open();
        // The two red files form one pair of two rows; the blue c.png has no copy and is not
        // listed.
        assertEquals(2, list(activity).getAdapter().getCount());
        View row = list(activity).getAdapter().getView(0, null, list(activity));
        assertNotNull(((ImageView) row.findViewById(R.id.imageView1)).getDrawable());
        // Which copy starts ticked is not fixed, so the test reads it and then checks that exactly
        // one box is ticked.
        int ticked = box(activity, 0).isChecked() ? 0 : 1;
        assertTrue(box(activity, ticked).isChecked());
        assertFalse(box(activity, 1 - ticked).isChecked());
        // Unticks the pre-ticked copy and ticks the other, so exactly one is ticked again, now by
        // the user.
        if (tickTheOther) {
            box(activity, ticked).performClick();
            ticked = 1 - ticked;
            box(activity, ticked).performClick();
        }
        // The paths are read before deleting because the rows change afterwards.
        File deleted = new File(path(activity, ticked));
        File kept = new File(path(activity, 1 - ticked));

        activity.findViewById(R.id.bt_delete).performClick();
        TestSupport.idle(100);
        assertFalse(deleted.exists());
        assertTrue(kept.exists() && c.exists());
        assertTrue(a.equals(deleted) || b.equals(deleted));
        // After the delete the surviving copy is still listed as the only row.
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals(kept.getPath(), path(activity, 0));
    }

    @Test
    public void deletesTheCopyUniversalAsynkTicked() throws Exception {
        deletesTheTickedCopy(false);
    }

    @Test
    public void deletesTheCopyTheUserTicked() throws Exception {
        deletesTheTickedCopy(true);
    }

    @Test
    public void noRepeatedPictureShowsTheNoDuplicatesText() throws Exception {
        picture("a.jpg", Color.RED);
        picture("b.png", Color.BLUE);
        DuplicatePhoto_Activity activity = open();
        // Two different colours give no duplicate, so the list is empty and the no-duplicates text
        // is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_duplicate).getVisibility());
        assertEquals(0, list(activity).getAdapter().getCount());
    }

    @Test
    public void threeEqualPicturesGiveOneFirstCopyAndAnUnreadableOneIsSkipped() throws Exception {
        picture("1/a.jpg", Color.RED);
        picture("2/b.jpeg", Color.RED);
        picture("3/c.png", Color.RED);
        // A link to a missing target has a matching extension but cannot be read; the scan must
        // pass over it, since the result below holds only the three red files.
        Files.createSymbolicLink(new File(root, "gone.jpg").toPath(), new File(root, "missing").toPath());
        final List<List<HashMap<String, String>>> result = new java.util.ArrayList<>();
        new UniversalAsynk(RuntimeEnvironment.getApplication(), new String[]{"jpg", "jpeg", "png"},
                new ResultCallBack<List<HashMap<String, String>>>() {
                    @Override
                    public void getCallBack(List<HashMap<String, String>> list) {
                        result.add(list);
                    }
                }).execute();
        TestSupport.idle(100);
        // All three equal pictures are returned, and exactly one of them carries check "yes".
        assertEquals(3, result.get(0).size());
        int yes = 0;
        for (HashMap<String, String> entry : result.get(0)) {
            yes += "yes".equals(entry.get("check")) ? 1 : 0;
        }
        assertEquals(1, yes);
    }
}
