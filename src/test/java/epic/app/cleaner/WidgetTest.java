/*
 * Checks the home-screen widget, which shows the share of RAM in use and whose button boosts at
 * most once in 30 seconds. It reuses PhoneBoostTest.ProcessShadow to record kills and adds
 * ProviderUpdateShadow, so an update sent by component name reaches the created widget's views.
 * The test sets the memory totals and two services, creates one widget, taps its button twice, and
 * after each tap reads the kills and the latest toast.
 */
package epic.app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import epic.app.cleaner.activity.PhoneBoostActivity;
import epic.app.cleaner.widget.MyWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneBoostTest.ProcessShadow.class, WidgetTest.ProviderUpdateShadow.class})
public class WidgetTest {

    /**
     * Robolectric updates widgets by id only: an update for the provider goes to each of its widgets.
     */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdateShadow extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up every widget id bound to the provider and sends the views to each one
            // through the id-based update.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void widgetShowsRamAndItsButtonBoostsOncePerThirtySeconds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The boost time and the kill list are static and other tests may have changed them, so
        // both are reset first.
        PhoneBoostActivity.boosTime = 0;
        PhoneBoostTest.ProcessShadow.killed.clear();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // With 4 GB total and 1 GB free, (4 - 1) / 4 = 75 % is in use, the percent the widget must
        // show.
        memoryInfo.totalMem = 4L << 30;
        memoryInfo.availMem = 1L << 30;
        shadowOf(am).setMemoryInfo(memoryInfo);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.alpha", "com.alpha.Service");
        // The service's pid stays 0, which no test puts in pss, so its memory reads 0 and the
        // toast reports 0MB freed.
        service.process = "com.alpha";
        // a service whose package can't be found is passed over
        ActivityManager.RunningServiceInfo gone = new ActivityManager.RunningServiceInfo();
        gone.service = new ComponentName("com.gone", "com.gone.Service");
        shadowOf(am).setServices(Arrays.asList(service, gone));
        shadowOf(context.getPackageManager()).installPackage(TestSupport.packageInfo("com.alpha", 0));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_demo);
        View widget = widgets.getViewFor(id);
        assertEquals("75%", ((TextView) widget.findViewById(R.id.widget_percentRAM)).getText().toString());

        widget.findViewById(R.id.widget_button).performClick();
        // Idling runs the boost's posted work; only com.alpha is killed, because com.gone is
        // passed over.
        TestSupport.idle(100);
        assertEquals("[com.alpha]", PhoneBoostTest.ProcessShadow.killed.toString());
        // The toast appears only after a further delay, covered by the 2 s idle.
        TestSupport.idle(2000);
        assertEquals(context.getString(R.string.freed_ram) + ": 0MB", ShadowToast.getTextOfLatestToast());

        // A second tap within 30 s kills nothing more and reports the good state instead.
        widgets.getViewFor(id).findViewById(R.id.widget_button).performClick();
        TestSupport.idle(2000);
        assertEquals(1, PhoneBoostTest.ProcessShadow.killed.size());
        assertEquals(context.getString(R.string.device_in_good), ShadowToast.getTextOfLatestToast());
    }
}
