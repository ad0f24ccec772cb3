/*
 * Gives the Robolectric tests shared helpers that control when background and posted work runs,
 * build package records to install, and inspect activities: their private state, the activity they
 * started and the texts they show. runTasksInline changes the executor every AsyncTask uses, so
 * the tests call it in setUp before any screen starts.
 */
package epic.app.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Helpers shared by the tests: AsyncTasks run at once on the calling thread, and time moves on.
 */
public class TestSupport {

    public static void runTasksInline() {
        // With Runnable::run as the executor, a task's background part runs on the calling thread
        // before execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void idle(long millis) {
        // Runs every main-looper task due within the next millis of simulated time, moving the
        // clock forward by that amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A package labelled with its name, to be installed. */
    public static PackageInfo packageInfo(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label is the package name, which is what the app rows show.
        info.applicationInfo.nonLocalizedLabel = packageName;
        info.applicationInfo.flags = flags;
        return info;
    }

    /** A private field's value, for state that no getter shows. */
    public static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class, not its superclasses, so an inherited
        // field throws NoSuchFieldException.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static String startedClass(Activity activity) {
        // Each call consumes the next started intent, so a second call reports the one after; the
        // result is null if none was started or the intent has no component.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * The search is depth-first; a hidden view hides its subtree, and the text must match exactly.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
