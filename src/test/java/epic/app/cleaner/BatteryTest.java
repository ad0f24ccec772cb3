/*
 * Robolectric tests for the battery screens. Each test sends a sticky ACTION_BATTERY_CHANGED
 * broadcast through battery() and then reads the charger page's texts, joined into one string by
 * charger(). The task page is fed running services through ShadowActivityManager, and the
 * processes it kills are read back from the static PhoneBoostTest.ProcessShadow.killed list, which
 * setUp empties before every test. Other tests count the registered BatteryChangedReceiver
 * instances around page changes and destroy, drive the optimise screen's switches, and check that
 * a power-connected broadcast starts the battery screen.
 */
package epic.app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import epic.app.cleaner.activity.MainActivity_Battery;
import epic.app.cleaner.activity.optimized;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The process shadow replaces process killing for every test here, so kills are recorded in a list
 * instead of being performed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBoostTest.ProcessShadow.class, qualifiers = "h900dp")
public class BatteryTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // killed is static and outlives each test, so without this a later test would see the
        // processes killed by an earlier one.
        PhoneBoostTest.ProcessShadow.killed.clear();
        TestSupport.runTasksInline();
    }

    /**
     * Builds the battery state as a sticky broadcast, so a screen that registers its receiver
     * afterwards still gets the latest values. A null level or scale leaves that extra off the
     * intent, which lets a test check how the screen handles a missing value.
     */
    private void battery(Integer level, Integer scale, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        if (level != null) {
            intent.putExtra("level", level);
        }
        if (scale != null) {
            intent.putExtra("scale", scale);
        }
        context.sendStickyBroadcast(intent);
        TestSupport.idle(500);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** status, fast, full and trickle stage texts of the charger page */
    private String charger(Activity activity) {
        // Joins the four stage texts and the gauge's content description with "|", so one
        // assertEquals checks the whole charger page at once.
        return text(activity, R.id.tv_statuscharger) + "|" + text(activity, R.id.tv_fash) + "|"
                + text(activity, R.id.tv_full) + "|" + text(activity, R.id.tv_last) + "|"
                + activity.findViewById(R.id.cbatterycharger).getContentDescription();
    }

    /**
     * Registers a package with one signature. The test gives "android" and "com.platform" the
     * signature "01" and every other package "02".
     */
    private PackageInfo install(String packageName, String signature) {
        PackageInfo info = TestSupport.packageInfo(packageName, 0);
        info.signatures = new Signature[]{new Signature(signature)};
        shadowOf(context.getPackageManager()).installPackage(info);
        return info;
    }

    @Test
    public void chargerPageShowsLevelAndStagesAndTaskPageKillsServiceApps() {
        battery(45, 100, BatteryManager.BATTERY_PLUGGED_USB);
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        // com.alpha appears twice, so that the expected list of two rows (com.alpha and com.beta)
        // also checks that a process is listed only once and that com.platform, which shares the
        // "android" signature, is left out.
        for (String process : new String[]{"com.alpha", "com.alpha", "com.beta", "com.platform"}) {
            install(process, "02");
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.process = process;
            info.service = new ComponentName(process, process + ".Service" + services.size());
            services.add(info);
        }
        install("android", "01");
        install("com.platform", "01");
        ((ShadowActivityManager) Shadow.extract(context.getSystemService(Context.ACTIVITY_SERVICE))).setServices(services);

        MainActivity_Battery activity = Robolectric.buildActivity(MainActivity_Battery.class).setup().get();
        TestSupport.idle(500);
        // The charger page follows each new broadcast while it is open. At 45 % on USB it shows
        // Pass, On Going, Waiting; at 85 % on AC it shows Pass, Pass, On Going; unplugged at 20 %
        // every stage is Waiting.
        assertEquals("USB Charging|Pass|On Going|Waiting|45 %", charger(activity));
        battery(85, 100, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("Power Charging|Pass|Pass|On Going|85 %", charger(activity));
        battery(20, 100, 0);
        assertEquals("Not Charge|Waiting|Waiting|Waiting|20 %", charger(activity));

        ((ViewPager) activity.findViewById(R.id.battery_pager)).setCurrentItem(2);
        TestSupport.idle(500);
        ListView apps = (ListView) activity.findViewById(R.id.lv_app);
        assertEquals(2, apps.getAdapter().getCount());
        activity.findViewById(R.id.bt_kill).performClick();
        TestSupport.idle(500);
        // Each listed process is killed once, in list order.
        assertEquals("[com.alpha, com.beta]", PhoneBoostTest.ProcessShadow.killed.toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_sa).getVisibility());

        activity.findViewById(R.id.bt_optimize).performClick();
        // The optimise button leads to the optimized screen.
        assertEquals(optimized.class.getName(), TestSupport.startedClass(activity));
    }

    /**
     * Counts the receivers whose class has the simple name BatteryChangedReceiver; the lifecycle
     * test uses it to detect leftover registrations.
     */
    private int chargerReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            count += wrapper.getBroadcastReceiver().getClass().getSimpleName().equals("BatteryChangedReceiver") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void pagesLeftAndAScreenClosedWhileLoadingLeaveNoReceiverOrTaskBehind() {
        battery(45, 100, BatteryManager.BATTERY_PLUGGED_USB);
        List<Runnable> tasks = new ArrayList<>();
        // Queues AsyncTasks instead of running them, so the task page's loading stays pending
        // until after the screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ActivityController<MainActivity_Battery> controller = Robolectric.buildActivity(MainActivity_Battery.class).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.battery_pager);
        pager.setCurrentItem(2, false);
        TestSupport.idle(500);
        pager.setCurrentItem(0, false);
        TestSupport.idle(500);
        // Leaving the task page and coming back to the charger page must leave exactly one
        // receiver, not one per visit.
        assertEquals(1, chargerReceivers());
        pager.setCurrentItem(2, false);
        TestSupport.idle(500);
        controller.pause().stop().destroy();
        assertEquals(0, chargerReceivers());
        // The queued loading tasks run only after destroy, and one more broadcast follows. The
        // test passes if neither makes a closed screen throw.
        for (Runnable task : tasks) {
            task.run();
        }
        battery(50, 100, 0);
    }

    @Test
    public void chargingStagesFollowThePlugTypeAndAMissingScaleGivesNoLevel() {
        battery(30, 100, BatteryManager.BATTERY_PLUGGED_USB);
        MainActivity_Battery activity = Robolectric.buildActivity(MainActivity_Battery.class).setup().get();
        TestSupport.idle(500);
        assertEquals("USB Charging|Pass|On Going|Waiting|30 %", charger(activity));
        battery(49, 100, BatteryManager.BATTERY_PLUGGED_AC);
        // The stage depends on the plug type as well as the level: 49 % on AC gives On Going,
        // Waiting, Waiting, while 30 % on USB gave Pass, On Going, Waiting.
        assertEquals("Power Charging|On Going|Waiting|Waiting|49 %", charger(activity));
        battery(50, 200, BatteryManager.BATTERY_PLUGGED_USB);
        // The level is scaled: level 50 with scale 200 shows 50 * 100 / 200 = 25 %.
        assertEquals("USB Charging|On Going|Waiting|Waiting|25 %", charger(activity));
        battery(90, null, BatteryManager.BATTERY_PLUGGED_WIRELESS);
        // With no scale extra the page shows -1 % and Not Charge, even though a wireless plug type
        // was sent.
        assertEquals("Not Charge|Waiting|Waiting|Waiting|-1 %", charger(activity));
    }

    @Test
    public void optimiseScreenEnablesItsSwitchesAfterTenSecondsAndTogglesTheDevice() {
        battery(60, 100, 0);
        optimized activity = Robolectric.buildActivity(optimized.class).setup().get();
        TestSupport.idle(500);
        // Level 60 with scale 100 gives the "60 %" content description.
        assertEquals("60 %", activity.findViewById(R.id.cpercent).getContentDescription());
        Switch wifi = (Switch) activity.findViewById(R.id.sw_wfi);
        assertFalse(wifi.isEnabled());
        // The switches are still disabled right after opening and are enabled only once a further
        // ten seconds of idle time have passed.
        TestSupport.idle(10000);
        assertTrue(wifi.isEnabled());

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean wifiWas = wifiManager.isWifiEnabled();
        wifi.performClick();
        assertEquals(!wifiWas, wifiManager.isWifiEnabled());
        boolean bluetoothWas = BluetoothAdapter.getDefaultAdapter().isEnabled();
        activity.findViewById(R.id.sw_blue).performClick();
        assertEquals(!bluetoothWas, BluetoothAdapter.getDefaultAdapter().isEnabled());
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The ringer is first set to normal so that one click on the silent switch must end in
        // RINGER_MODE_SILENT.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        activity.findViewById(R.id.sw_silent).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void pluggingInTheChargerOpensTheBatteryScreen() {
        // A plain, non-sticky broadcast. The assertion requires some receiver to react to it by
        // starting MainActivity_Battery.
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        TestSupport.idle(100);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity_Battery.class.getName(), started.getComponent().getClassName());
    }
}
