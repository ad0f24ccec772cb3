/*
 * Handles the widget button's broadcast: onReceive reacts only to the action that
 * MyWidgetProvider.buildButtonPendingIntent sets, then rebuilds the widget's RemoteViews. When the
 * app is not already optimized it calls Utils.phoneBoost, swaps in the progress_rotate image, and
 * 1.8 seconds later restores the normal image, refreshes the RAM percentage, pushes the update
 * through MyWidgetProvider and toasts the freed megabytes. The class also holds helpers that list
 * running non-system apps with their memory use and kill a background process by name.
 */
package epic.app.cleaner.widget;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import epic.app.cleaner.R;
import epic.app.cleaner.activity.App;
import epic.app.cleaner.model.PhoneBoostItem;
import epic.app.cleaner.util.ToastUtils;
import epic.app.cleaner.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyWidgetIntentReceiver extends BroadcastReceiver {
    private String TAG = "MyWidgetIntentReceiver";
    /**
     * Refilled by phoneBoostProcess with one PhoneBoostItem per running non-system app process.
     */
    private ArrayList<PhoneBoostItem> dataPhoneBoost;
    private ActivityManager actManager;
    /**
     * Running total in bytes of the memory counted by phoneBoostProcess; nothing here resets it,
     * so repeated calls on one instance keep adding.
     */
    private long size_phone_boost = 0;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals("epic.app.cleaner.action.CHANGE_PICTURE")) {
            actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            updateWidgetPictureAndButtonListener(context);
        }
    }

    private void updateWidgetPictureAndButtonListener(final Context context) {
        // Create an update view with the layout file
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_demo);
        if (App.isOptimized()) {
            ToastUtils.showToastBoosted(context);
        } else {
            remoteViews.setTextViewText(R.id.widget_percentRAM, Utils.percentMemoryRAMNumber(context) + "%");
            // Runs once, right away; its result is captured for the delayed toast, while the
            // percentage shown above was read before it.
            final Float ramFeed = Utils.phoneBoost(context, true);
            remoteViews.setImageViewResource(R.id.widget_img, R.drawable.progress_rotate);

            // A Handler built here posts to the calling thread's looper, the main thread for
            // onReceive, so the Runnable runs there after 1800 ms.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // These are the same views pushed at the end of the outer method, so this
                    // second push replaces the progress image with the normal one.
                    remoteViews.setImageViewResource(R.id.widget_img, R.drawable.circle_widget_bg);
                    remoteViews.setOnClickPendingIntent(R.id.widget_button, MyWidgetProvider.buildButtonPendingIntent(context));
                    remoteViews.setTextViewText(R.id.widget_percentRAM, Utils.percentMemoryRAMNumber(context) + "%");
                    MyWidgetProvider.pushWidgetUpdate(context.getApplicationContext(), remoteViews);

                    // %.0f rounds to whole megabytes, e.g. 123.6 becomes "124MB".
                    ToastUtils.showToast(context, context.getString(R.string.freed_ram) + ": " + String.format("%.0f", ramFeed) + "MB", Toast.LENGTH_LONG);

                }
            }, 1800);
        }

        // Register an onClickListener
        remoteViews.setOnClickPendingIntent(R.id.widget_button, MyWidgetProvider.buildButtonPendingIntent(context));

        // Runs on both branches right away; in the boost branch this first push shows the progress
        // image until the delayed Runnable pushes again.
        MyWidgetProvider.pushWidgetUpdate(context.getApplicationContext(), remoteViews);
    }

    public void KillApplication(String processName, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Ends only processes the system treats as background; the call needs the
        // KILL_BACKGROUND_PROCESSES permission.
        activityManager.killBackgroundProcesses(processName);
    }

    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // FLAG_SYSTEM is a bit in applicationInfo.flags, so a non-zero AND marks an app installed
        // as part of the system image.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private void phoneBoostProcess(Context context) throws PackageManager.NameNotFoundException {
        dataPhoneBoost = new ArrayList<>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        Map<Integer, String> pidMap = new TreeMap<>();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfos) {
            if (runningAppProcessInfo.pkgList.length == 0) {
                continue;
            }
            PackageManager packageManager = context.getPackageManager();
            // Only the first package of a shared process is looked up; a NameNotFoundException
            // here leaves the method through its throws clause.
            PackageInfo packageInfo = packageManager.getPackageInfo(runningAppProcessInfo.pkgList[0], PackageManager.GET_ACTIVITIES);
            if (packageInfo.packageName.equals(context.getPackageName())) {
                continue;
            }
            if (!isSystemPackage(packageInfo)) {
                ApplicationInfo app = null;
                try {
                    app = packageManager.getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA);
                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName);
                int pids[] = new int[1];
                pids[0] = runningAppProcessInfo.pid;
                Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
                for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
                    try {
                        if (runningAppProcessInfo.processName.equals(pidMap.get(pids[0]))) {
                            String name = String.valueOf(packageManager.getApplicationLabel(app));
                            Drawable icon = packageManager.getApplicationIcon(packageInfo.packageName);
                            // getTotalPss is in kilobytes, so multiplying by 1024 gives bytes,
                            // e.g. 20480 KB becomes 20971520 bytes.
                            long size = pidMemoryInfo.getTotalPss() * 1024;
                            String pack = String.valueOf(packageInfo.packageName);
                            PhoneBoostItem phoneBoostItem = new PhoneBoostItem(name, icon, size, true, pack);
                            dataPhoneBoost.add(phoneBoostItem);
                            size_phone_boost += pidMemoryInfo.getTotalPss() * 1024;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // Skip entries whose package can no longer be resolved
                        continue;
                    }
                }
            }
        }
    }
}
