/*
 * Starts one activity under Robolectric, the one named by the activity property or MainActivity by
 * default, and lets its main looper run so that delayed work can settle. It then walks the
 * window's view tree and prints each visible non-empty text. Last, it renders the decor view into
 * a bitmap and saves it as target/screenshot.png. The text walk and the render both read the
 * laid-out decor view, so they run only after the idle loop.
 */
package epic.app.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: mvn -q test -Dtest=Launch [-Dactivity=epic.app.cleaner.activity.X]
 * starts the screen under Robolectric, prints the texts it shows and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "epic.app.cleaner.activity.MainActivity");
        // Class.forName throws if the property names no class, and asSubclass throws
        // ClassCastException if the class is not an Activity. setup drives the screen through
        // create, start and resume, so its window is laid out.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // Each of the thirty rounds advances the looper clock by 200 ms, 6 s of simulated time in
        // all, while the 100 ms real sleeps give other threads wall-clock time to post their
        // results.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        print(root);
        // createBitmap throws for a zero width or height, so this relies on setup having laid out
        // the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * The walk is depth-first in child order; a view that is not VISIBLE is skipped with its whole
     * subtree, so text under a GONE or INVISIBLE parent never prints.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
