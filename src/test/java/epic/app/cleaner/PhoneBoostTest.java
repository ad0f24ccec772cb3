/*
 * Checks the phone-boost screen, which lists apps with running services and their memory and kills
 * the ticked ones. ProcessShadow replaces ActivityManager, so each pid's memory comes from the
 * static pss map and each kill is recorded in killed instead of acted on. Both are static, so
 * setUp clears them, resets the last boost time and whitelists com.beta. running() and service()
 * build the services list handed to the shadow, and open() builds the screen and idles so the
 * scan's results reach its views. The tests cover listing and killing, what the list leaves out, a
 * scan that outlives a recreated screen, the empty state and the 30-second optimised window.
 */
package epic.app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Debug;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import epic.app.cleaner.activity.App;
import epic.app.cleaner.activity.PhoneBoostActivity;
import epic.app.cleaner.activity.PhoneBoostDoneActivity;
import epic.app.cleaner.util.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBoostTest.ProcessShadow.class)
public class PhoneBoostTest {

    /**
     * Gives each pid the memory set in pss and records every package killed.
     */
    @Implements(ActivityManager.class)
    public static class ProcessShadow extends ShadowActivityManager {
        /**
         * The values are in KB, since running() stores mb * 1024; a pid missing from the map
         * reports 0.
         */
        static final Map<Integer, Integer> pss = new HashMap<>();
        /**
         * Holds package names in call order and is static, so WidgetTest reads and clears it too.
         */
        static final List<String> killed = new ArrayList<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // Only dalvikPss is filled; the other fields keep a new MemoryInfo's defaults.
                infos[i].dalvikPss = pss.containsKey(pids[i]) ? pss.get(pids[i]) : 0;
            }
            return infos;
        }

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    /**
     * The list grows across calls within one test, and each service() call hands the whole list to
     * the shadow again.
     */
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A zero boost time falls outside the 30-second optimised window, so the screen scans.
        PhoneBoostActivity.boosTime = 0;
        ProcessShadow.pss.clear();
        ProcessShadow.killed.clear();
        // com.beta is whitelisted, which is why its row starts unticked in the first test.
        SharedPreferenceUtils.getInstance(context).setString(SharedPreferenceUtils.WHITELIST, "com.beta");
        TestSupport.runTasksInline();
    }

    /** An app with a service in process pid that holds mb MB of memory. */
    private void running(String packageName, boolean system, int pid, int mb) {
        // FLAG_SYSTEM marks a system app, which the screen must leave out.
        shadowOf(context.getPackageManager()).installPackage(TestSupport.packageInfo(packageName, system ? ApplicationInfo.FLAG_SYSTEM : 0));
        shadowOf(context.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
        service(packageName, pid);
        // For example, 100 MB is stored as 102400 KB and shown back as "100 MB".
        ProcessShadow.pss.put(pid, mb * 1024);
    }

    private void service(String packageName, int pid) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        // The list size numbers each class name, so every service component is distinct.
        info.service = new ComponentName(packageName, packageName + ".Service" + services.size());
        info.pid = pid;
        info.process = packageName;
        services.add(info);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ((ShadowActivityManager) Shadow.extract(am)).setServices(services);
    }

    private PhoneBoostActivity open() {
        PhoneBoostActivity activity = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
        // Idling lets the scan's posted results reach the views.
        TestSupport.idle(100);
        return activity;
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRunningAppsAndKillsOnlyTheTickedOnes() {
        running("com.alpha", false, 11, 100);
        running("com.beta", false, 12, 50);
        running("com.gamma", false, 15, 30);
        PhoneBoostActivity activity = open();

        ListView list = (ListView) activity.findViewById(R.id.phoneboost_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        View alpha = list.getAdapter().getView(0, null, list);
        assertEquals("com.alpha", ((TextView) alpha.findViewById(R.id.textView1)).getText().toString());
        assertEquals("100 MB", ((TextView) alpha.findViewById(R.id.tv_dungluong)).getText().toString());
        // alpha starts ticked, while beta starts unticked because it is whitelisted.
        assertTrue(((CheckBox) alpha.findViewById(R.id.ck_app)).isChecked());
        assertFalse(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.ck_app)).isChecked());
        // The first total sums all three rows, 100 + 50 + 30 = 180, whatever their ticks.
        assertEquals("180", text(activity, R.id.phone_boost_total_size));
        // ticks move the total by the row's size
        CheckBox beta = (CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.ck_app);
        beta.performClick();
        // Ticking beta adds its 50: 180 + 50 = 230.
        assertEquals("230", text(activity, R.id.phone_boost_total_size));
        beta.performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.ck_app).performClick();
        // Unticking beta returns the total to 180, and unticking gamma takes off its 30, giving
        // 150.
        assertEquals("150", text(activity, R.id.phone_boost_total_size));

        activity.findViewById(R.id.activity_main_button_clean).performClick();
        // Only alpha is still ticked, so exactly one package is killed.
        assertEquals(1, ProcessShadow.killed.size());
        assertEquals("com.alpha", ProcessShadow.killed.get(0));
        Intent done = shadowOf(activity).getNextStartedActivity();
        PhoneBoostDoneActivity doneActivity = Robolectric.buildActivity(PhoneBoostDoneActivity.class, done).setup().get();
        // The done screen reports 150, the total last shown.
        assertEquals("Freed 150 MB RAM", text(doneActivity, R.id.clean_up_done_tv_result));
        doneActivity.findViewById(R.id.clean_up_tv_done).performClick();
        assertEquals("epic.app.cleaner.activity.MainActivity", TestSupport.startedClass(doneActivity));

        // within 30 s the screen shows the optimised state and does not scan
        assertTrue(App.isOptimized());
        activity = open();
        assertEquals("%", text(activity, R.id.phone_boost_type));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_device_in_good).getVisibility());
        // The list is empty even though all three services are still registered with the shadow.
        assertEquals(0, ((ListView) activity.findViewById(R.id.phoneboost_listview)).getAdapter().getCount());
    }

    @Test
    public void leavesOutSystemAppsThisAppAndSecondServicesOfAProcess() {
        running("com.alpha", false, 11, 100);
        // A second service in the same pid 11 adds no second row for alpha.
        service("com.alpha", 11);
        running("com.system", true, 13, 70);
        // Pid 14 belongs to this app and is left out, like com.system, so only alpha's 100 counts.
        service(context.getPackageName(), 14);
        ProcessShadow.pss.put(14, 80 * 1024);
        PhoneBoostActivity activity = open();
        assertEquals(1, ((ListView) activity.findViewById(R.id.phoneboost_listview)).getAdapter().getCount());
        assertEquals("100", text(activity, R.id.phone_boost_total_size));
    }

    @Test
    public void aScanLeftRunningByARecreatedScreenAddsNothingToTheNewList() {
        running("com.alpha", false, 11, 100);
        List<Runnable> scans = new ArrayList<>();
        // Scans are collected instead of run, so both can run after the recreate, when the first
        // screen is already gone.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        ActivityController<PhoneBoostActivity> controller = Robolectric.buildActivity(PhoneBoostActivity.class).setup();
        // recreate destroys the first instance and builds a new one, which queues its own scan.
        controller.recreate();
        for (Runnable scan : scans) {
            scan.run();
        }
        TestSupport.idle(100);
        // After both scans run there is still one row and a total of 100, so the old scan's
        // results never reach the new list.
        assertEquals(1, ((ListView) controller.get().findViewById(R.id.phoneboost_listview)).getAdapter().getCount());
        assertEquals("100", text(controller.get(), R.id.phone_boost_total_size));
    }

    @Test
    public void nothingRunningShowsTheGoodStateAndStopReturnsHome() {
        PhoneBoostActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_device_in_good).getVisibility());
        // The "%" unit shows when nothing was found, the same as in the optimised state.
        assertEquals("%", text(activity, R.id.phone_boost_type));
        activity.findViewById(R.id.activity_main_button_done).performClick();
        assertEquals("epic.app.cleaner.activity.MainActivity", TestSupport.startedClass(activity));
    }

    @Test
    public void optimisedStateLastsThirtySeconds() {
        // 29 s ago falls inside the window, 31 s ago falls outside it, and a time 5 s in the
        // future is also outside; both isOptimized methods read the same boosTime.
        PhoneBoostActivity.boosTime = System.currentTimeMillis() - 29000;
        assertTrue(PhoneBoostActivity.isOptimized());
        PhoneBoostActivity.boosTime = System.currentTimeMillis() - 31000;
        assertFalse(App.isOptimized());
        PhoneBoostActivity.boosTime = System.currentTimeMillis() + 5000;
        assertFalse(App.isOptimized());
    }
}
