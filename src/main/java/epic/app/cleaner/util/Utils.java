/*
 * Collects helpers used across the app. Byte counts become readable sizes by dividing by the power
 * of 1024 chosen from a logarithm, memory use is read from ActivityManager.MemoryInfo, and
 * durations in seconds become hour and minute strings. phoneBoost and getNumberRunningApps walk
 * the same list of running packages, skip this app and any package found in the saved whitelist,
 * and either kill or count them. chargeOptimize chains SettingUtils setters, and rateApp and
 * shareApp send store intents and then confirm with a ToastUtils message.
 */
package epic.app.cleaner.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.widget.ImageView;
import android.widget.Toast;

import epic.app.cleaner.R;
import epic.app.cleaner.activity.App;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class Utils {
	/**
	 * Converts a long value representing a filesize (in bytes) into a readable
	 * file size with one decimal place and a unit; the decimals are dropped
	 * when the number has three or more integer digits.
	 * 
	 * @param value
	 *            Bytes as long
	 * @return A file size that is formatted, for example, 1536 (bytes) will return 1.5 KB.
	 */
	public static String readableFileSize(long value) {
		if (value <= 0) {
			return "0 B";
		}

		final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };
		DecimalFormat decimalFormat = new DecimalFormat("###0.0");
		// Picks the unit index as the floor of log base 1024 of value: 1536 gives 1.058, so index
		// 1 (KB), and 2000000 gives 2.09, so index 2 (MB). UNITS covers indexes 0 to 4.
		int digitGroups = (int) (Math.log10(value) / Math.log10(1024));

		String newString = decimalFormat.format(value / Math.pow(1024, digitGroups));
		// When the integer part has three or more digits the decimal is dropped: 512000 bytes
		// gives 500.0, the dot sits at index 3, and the result is 500 KB.
		if (newString.lastIndexOf(".") >= 3) {
			try {
				newString = newString.substring(0, newString.lastIndexOf("."));
			} catch (Exception e) {

			}
		}
		return newString + " " + UNITS[digitGroups];
	}

	/**
	 * Converts a long value representing a filesize (in bytes) into a readable
	 * file size with the format #,##0.## UNIT
	 * 
	 * @param value
	 *            Bytes as long
	 * @return A file size that is formatted, for example, 1536 (bytes) will return 1.5 KB.
	 */
	public static String readableFileSize(long value, int number) {
		if (value <= 0) {
			return "0 B";
		}

		final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };
		// Up to two decimals and a grouping separator, with no truncation: 1310720 bytes gives
		// 1.25 MB, and 1047552 bytes gives 1,023 KB.
		DecimalFormat decimalFormat = new DecimalFormat("#,##0.##");
		int digitGroups = (int) (Math.log10(value) / Math.log10(1024));
		return decimalFormat.format(value / Math.pow(1024, digitGroups)) + " " + UNITS[digitGroups];
	}

	public static long getEnvironmentSize() {
		long totalSize = 0;
		File f = Environment.getDataDirectory();
		if (f == null)
			f = Environment.getDataDirectory();
		StatFs statFs = new StatFs(f.getPath());
		// Both factors are widened to long before multiplying, so large partitions do not overflow
		// int.
		totalSize = ((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize());

		return totalSize;
	}

	/**
	 * Converts the given bytes into the number part of a readable size,
	 * without the unit
	 * 
	 * @param value
	 *            Bytes as long
	 * @return Readable number
	 */
	public static String stripNonDigits(long value) {
		// Returns the number part that readableFileSize would show, but empty or negative input
		// gives 0.00 rather than 0.
		if (value <= 0) {
			return "0.00";
		}

		final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };
		DecimalFormat decimalFormat = new DecimalFormat("###0.0");
		int digitGroups = (int) (Math.log10(value) / Math.log10(1024));

		String newString = decimalFormat.format(value / Math.pow(1024, digitGroups));

		// Same three-digit rule as readableFileSize: 250.0 is returned as 250, and 12.5 stays
		// 12.5.
		if (newString.lastIndexOf(".") < 3)
			return newString;
		else {
			try {
				return newString.substring(0, newString.lastIndexOf("."));
			} catch (Exception e) {

			}
		}
		return newString;
	}

	/**
	 * Returns the unit (B, KB, MB, GB, TB) for the given bytes
	 * 
	 * @param value
	 *            Bytes as long
	 * @return Unit of the readable size
	 */
	public static String readableTypeSize(long value) {
		if (value <= 0) {
			return "B";
		}

		final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };
		// Uses the same unit index as the size formatters, so pairing this with stripNonDigits
		// rebuilds the text of readableFileSize.
		int digitGroups = (int) (Math.log10(value) / Math.log10(1024));
		return UNITS[digitGroups];
	}

	public static String PercentMemoryRAM(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);

		long totalRam = memoryInfo.totalMem;
		// Used memory is total minus what is currently available: 4 GB total with 1 GB available
		// shows 3.0 GB / 4.0 GB.
		long usedRam = totalRam - memoryInfo.availMem;

		return Utils.readableFileSize(usedRam) + " / " + Utils.readableFileSize(totalRam);
	}

	public static int percentMemoryRAMNumber(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);

		long totalRam = memoryInfo.totalMem;
		long usedRam = totalRam - memoryInfo.availMem;
		// Computed in float and truncated: 3 GB used of 4 GB gives 75.
		return (int) ((float) usedRam * 100 / (float) totalRam);
	}

	/**
	 * Determines if the given PackageInfo object represents a system app or an
	 * installed app.
	 * 
	 * @param p
	 *            The PackageInfo object to analyze.
	 * @return True if the PackageInfo represents a system package; False if it
	 *         does not.
	 */
	public static boolean isSystemPackage(PackageInfo p) {
		// Tests only the FLAG_SYSTEM bit of the package's ApplicationInfo.
		return ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ? true : false;
	}

	/**
	 * Set image level and filter color
	 */
	public static void setImageLevel(ImageView imgView, int level) {
		imgView.setImageLevel(level);
		// Level 0 gets the darker multiply tint, and every other level gets the lighter one.
		if (level == 0) {
			imgView.getDrawable().setColorFilter(Color.parseColor("#888888"), PorterDuff.Mode.MULTIPLY);
		} else
			imgView.getDrawable().setColorFilter(Color.parseColor("#F2F2F2"), PorterDuff.Mode.MULTIPLY);
	}

	public static void rateApp(Context context) {
		Intent viewIntent = new Intent("android.intent.action.VIEW",
				Uri.parse("https://play.google.com/store/apps/details?id="
						+ context.getApplicationContext().getPackageName()));
		context.startActivity(viewIntent);
		// The context is cast to Activity here, so callers must pass an Activity.
		ToastUtils.showToast((Activity) context, context.getString(R.string.thank_for_rate), Toast.LENGTH_SHORT);
	}

	public static void shareApp(Context context) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		String shareText = "Best App :)";
		String url = "\nhttps://play.google.com/store/apps/details?id="
				+ context.getApplicationContext().getPackageName();
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareText + url);
		context.startActivity(Intent.createChooser(sendIntent, "Share via"));

		// As in rateApp, the cast requires an Activity context.
		ToastUtils.showToast((Activity) context, context.getString(R.string.thank_for_share), Toast.LENGTH_SHORT);
	}

	public static String convertSecondsToHMmSs(Context context, long seconds) {
		// Keeps only the minutes within the hour and the hours within the day, so whole days are
		// dropped: 3725 seconds gives 1h02m, and 90000 seconds shows 1h00m.
		long m = (seconds / 60) % 60;
		long h = (seconds / (60 * 60)) % 24;

		// Under an hour only minutes are shown, zero-padded: 300 seconds gives 05 mins between the
		// about and left strings.
		if (h == 0)
			return context.getString(R.string.str_about) + " " + String.format("%02d mins", m) + " "
					+ context.getString(R.string.str_left);
		;

		return context.getString(R.string.str_about) + " " + String.format("%dh%02dm", h, m) + " "
				+ context.getString(R.string.str_left);
	}

	public static String convertSecondsToHMmSsSimple(Context context, long seconds) {
		long m = (seconds / 60) % 60;
		long h = (seconds / (60 * 60)) % 24;

		// Same split without the surrounding text and with no padding in the minutes-only case;
		// both results end with a space.
		if (h == 0)
			return String.format("%d mins", m) + " ";
		return String.format("%dh %02dm", h, m) + " ";
	}

	public static String convertRestSecondsToHMmSs(Context context, long seconds) {
		long m = (seconds / 60) % 60;
		long h = (seconds / (60 * 60)) % 24;

		// Under one minute, including 0, shows the about-full message instead of a time.
		if (h == 0 && m == 0)
			return context.getString(R.string.str_battery_about_full);

		if (h == 0)
			return context.getString(R.string.str_charging_time_left) + ": " + String.format("%02d mins", m);
		return context.getString(R.string.str_charging_time_left) + ": " + String.format("%dh%02dm", h, m);
	}

	public static String convertRestSecondsToHMmSsSimple(Context context, long seconds) {
		long m = (seconds / 60) % 60;
		long h = (seconds / (60 * 60)) % 24;

		// Under one minute is shown as 1 mins, so the result never reads 0 mins.
		if (h == 0 && m == 0)
			m = 1;

		if (h == 0)
			return String.format("%d mins", m);
		return String.format("%dh %02dm", h, m);
	}

	public static float phoneBoost(Context context, boolean exceptAppSystem) {

		// Marks the app as optimized before anything is killed.
		App.setOptimized();

		// The whitelist is one stored string, and a package is spared when its name appears
		// anywhere in it, so matching is by substring.
		String whitelist = SharedPreferenceUtils.getInstance(context).getString(SharedPreferenceUtils.WHITELIST, "");
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		MemoryInfo memoryInfo = new MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// Available memory is sampled before and after killing to measure what was freed.
		long memoryBefore = memoryInfo.availMem;
		PackageManager packageManager = context.getPackageManager();

		// Up to Lollipop the running processes are listed. On later versions only running services
		// are listed, up to 1000 entries, and each entry's package is used.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
			List<RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
			for (int i = 0; i < pids.size(); i++) {
				RunningAppProcessInfo info = pids.get(i);
				String packageName = info.processName;
				// In this branch a failed lookup is only logged, and the process is still
				// considered.
				try {
					packageManager.getApplicationInfo(packageName, 0);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}

				if (!context.getPackageName().equalsIgnoreCase(packageName) && !whitelist.contains(packageName)) {
					activityManager.killBackgroundProcesses(packageName);
				}
			}
		} else {
			@SuppressWarnings("deprecation")
			List<RunningServiceInfo> runningServices = activityManager.getRunningServices(1000);
			for (RunningServiceInfo runningServiceInfo : runningServices) {
				String packageName = null;
				try {
					packageName = runningServiceInfo.service.getPackageName();
					packageManager.getApplicationInfo(packageName, 0);
				} catch (Exception e) {
					packageName = null;
				}
				// A package that can't be found is skipped
				if (packageName != null && !context.getPackageName().equalsIgnoreCase(packageName) && !whitelist.contains(packageName)) {
					activityManager.killBackgroundProcesses(packageName);
				}
			}
		}

		activityManager.getMemoryInfo(memoryInfo);
		long memoryAfter = memoryInfo.availMem;

		// The division by 1048576 is on longs before widening to float, so the result is in whole
		// megabytes: 5.5 MB more available gives 5.0, and a drop in available memory gives a
		// negative value.
		return (memoryAfter - memoryBefore) / (1024 * 1024);
	}

	public static int getNumberRunningApps(Context context) {
		// Also marks the app as optimized. Packages are selected by the same rules as in
		// phoneBoost, but they are counted instead of killed.
		App.setOptimized();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String whitelist = SharedPreferenceUtils.getInstance(context).getString(SharedPreferenceUtils.WHITELIST, "");
		int numberRunningApps = 0;
		PackageManager packageManager = context.getPackageManager();

		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
			List<RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
			for (int i = 0; i < pids.size(); i++) {
				RunningAppProcessInfo info = pids.get(i);
				String packageName = info.processName;
				try {
					packageManager.getApplicationInfo(packageName, 0);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}

				if (!context.getPackageName().equalsIgnoreCase(packageName) && !whitelist.contains(packageName)) {
					numberRunningApps++;
				}
			}
		} else {
			@SuppressWarnings("deprecation")
			List<RunningServiceInfo> runningServices = activityManager.getRunningServices(1000);
			// Counted per running service, so a package with several services adds more than one;
			// unlike phoneBoost, only NameNotFoundException is caught here.
			for (RunningServiceInfo runningServiceInfo : runningServices) {
				String packageName = null;
				try {
					packageName = runningServiceInfo.service.getPackageName();
					packageManager.getApplicationInfo(packageName, 0);
				} catch (NameNotFoundException e) {
					packageName = null;
				}
				if (packageName != null && !context.getPackageName().equalsIgnoreCase(packageName) && !whitelist.contains(packageName)) {
					numberRunningApps++;
				}
			}
		}

		return numberRunningApps;

	}

	public static void chargeOptimize(Context context) {

		// Lowers brightness and screen timeout only when they are above their caps, then turns off
		// Bluetooth and master auto-sync.
		SettingUtils.setBrightnessForCharge(context);
		SettingUtils.setScreenTimeoutForCharge(context);
		SettingUtils.setBluetooth(context, false);
		SettingUtils.setAutoSync(context, false);

	}

	public static class PackageDeleteObserver extends IPackageDataObserver.Stub {
		@Override
		public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
		}
	}
}
