/*
 * Pins Utils' formatting of byte sizes and time spans, and its count of running apps, to exact
 * strings and numbers.
 */
package epic.app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import epic.app.cleaner.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void sizesSplitIntoNumberAndUnitAndDropTheDecimalFromThreeDigits() {
        // 0 gives "0 B", and 1536 / 1024 = 1.5 gives "1.5 KB"; 512 << 20 bytes is exactly 512 MB,
        // and at three digits the decimal drops.
        assertEquals("0 B", Utils.readableFileSize(0));
        assertEquals("1.5 KB", Utils.readableFileSize(1536));
        assertEquals("512 MB", Utils.readableFileSize(512L << 20));
        assertEquals("1 KB", Utils.readableFileSize(1024, 0));
        // stripNonDigits keeps only the number, so 1536 gives 1.5, and a negative size gives 0.00.
        assertEquals("1.5", Utils.stripNonDigits(1536));
        assertEquals("0.00", Utils.stripNonDigits(-1));
        // readableTypeSize keeps only the unit: 3 << 30 bytes is GB.
        assertEquals("GB", Utils.readableTypeSize(3L << 30));
    }

    @Test
    public void timesDropSecondsWrapAtADayAndNeverShowZeroMinutes() {
        Context context = RuntimeEnvironment.getApplication();
        // 90061 s is 25 h 1 min 1 s; the hours wrap at a day and the seconds drop, leaving 1h01m.
        assertEquals("About 1h01m left", Utils.convertSecondsToHMmSs(context, 90061));
        // 300 s with no hours gives the minutes as two digits, 05.
        assertEquals("About 05 mins left", Utils.convertSecondsToHMmSs(context, 300));
        assertEquals("5 mins ", Utils.convertSecondsToHMmSsSimple(context, 300));
        // 59 s is under a minute, so it reads as about full rather than as zero minutes.
        assertEquals("Battery is about full", Utils.convertRestSecondsToHMmSs(context, 59));
        // 3900 s is 1 h 5 min.
        assertEquals("Charging time left: 1h05m", Utils.convertRestSecondsToHMmSs(context, 3900));
        // 30 s shows as 1 min, never 0.
        assertEquals("1 mins", Utils.convertRestSecondsToHMmSsSimple(context, 30));
    }

    @Test
    public void runningAppsLeaveOutThisAppAndPackagesThatCanNotBeFound() {
        Context context = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        for (String name : new String[]{"com.alpha", "com.gone", context.getPackageName()}) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(name, name + ".Service");
            services.add(info);
        }
        shadowOf(context.getPackageManager()).installPackage(TestSupport.packageInfo("com.alpha", 0));
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
        // Of the three services, com.gone has no installed package and the third is this app, so
        // one counts.
        assertEquals(1, Utils.getNumberRunningApps(context));
    }
}
