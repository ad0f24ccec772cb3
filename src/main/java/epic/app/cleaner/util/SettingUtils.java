/*
 * Pushes a BatteryMode onto the device. applyMode records the chosen profile's id in
 * SharedPreferenceUtils, then a background AsyncTask writes brightness, screen timeout, Wi-Fi,
 * Bluetooth, mobile data, auto-sync and vibration in that order. The individual setters are public
 * and are also called directly, for example by Utils.chargeOptimize, which uses the ForCharge
 * variants to lower brightness and timeout only when they are above a threshold. System values are
 * written through Settings.System on the context's ContentResolver.
 */
package epic.app.cleaner.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.provider.Settings;

import epic.app.cleaner.model.BatteryMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SettingUtils {

	public static void applyMode(Context context, BatteryMode batteryMode) {
		// The id is saved before the task starts, so it stays recorded even if applying the
		// settings later throws.
		SharedPreferenceUtils.getInstance(context).setInt(SharedPreferenceUtils.BATERY_MODE_SELECTED_ID,
				batteryMode.getId());
		new TaskApplyMode(context, batteryMode).execute();
	}

	static class TaskApplyMode extends AsyncTask<Void, Void, Void> {
		private Context context;
		private BatteryMode batteryMode;

		public TaskApplyMode(Context context, BatteryMode batteryMode) {
			this.context = context;
			this.batteryMode = batteryMode;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread. setBluetooth's disable path and setData catch their own
			// exceptions, so a failure in either does not stop the setters after it.
			setBrightness(context, batteryMode.isBrightnessAuto(), batteryMode.getBrightnessLevel());
			setScreenTimeout(context, batteryMode.getScreenTimeout());
			setWifi(context, batteryMode.isWifi());
			setBluetooth(context, batteryMode.isBluetooth());
			setData(context, batteryMode.isData());
			setAutoSync(context, batteryMode.isAutosync());
			setVibrate(context, batteryMode.isVibrate());

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	public static void setBrightness(Context context, boolean isAutoBrightness, int brignessLevel) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				isAutoBrightness ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
						: Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		// The stored level is offset by 25: a profile level of 0 writes 25, and 200 writes 225.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brignessLevel + 25);
	}

	public static void setBrightnessForCharge(Context context) {
		// 255 is used when the setting cannot be read, so the brightness is then lowered.
		int currentBrightness = 255;
		try {
			currentBrightness = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}

		// Only brightness above 30 is changed, and it drops to 25; a current value of 20 is left
		// alone.
		if (currentBrightness > 30) {
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 25);
		}
	}

	public static void setScreenTimeout(Context context, int timeOut) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeOut);
	}

	public static void setScreenTimeoutForCharge(Context context) {

		// Falls back to two minutes when the setting is missing; that is above the cap, so the
		// timeout then gets lowered.
		int currentScreenTimeout = 120000;
		try {
			currentScreenTimeout = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}

		// Caps the timeout at 30 seconds: 60000 becomes 30000, while 15000 stays.
		if (currentScreenTimeout > 30000) {
			setScreenTimeout(context, 30000);
		}
	}

	public static void setWifi(Context context, boolean isWifi) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (isWifi) {
			wifiManager.setWifiEnabled(true);
		} else {
			wifiManager.setWifiEnabled(false);
		}
	}

	public static void setBluetooth(Context context, boolean isBluetooth) {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		if (isBluetooth) {
			// Devices without Bluetooth have no adapter
			if (mBluetoothAdapter != null) {
				mBluetoothAdapter.enable();
			}
		} else {
			// When disabling, a missing adapter raises a NullPointerException that is caught and
			// logged, so the call then does nothing.
			try {
				mBluetoothAdapter.disable();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unused")
	public static void setData(Context context, boolean isData) {
		ConnectivityManager dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Method dataMtd = null;
		try {
			// setMobileDataEnabled is looked up by reflection on ConnectivityManager and made
			// accessible before it is invoked with the requested state.
			dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// If the lookup failed, dataMtd is still null; the resulting exception is caught by the
		// final Exception clause and only logged.
		try {
			dataMtd.setAccessible(true);

			dataMtd.invoke(dataManager, isData);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setAutoSync(Context context, boolean isAutoSync) {
		// Sets the device-wide auto-sync switch, not a per-account one; context is not used.
		ContentResolver.setMasterSyncAutomatically(isAutoSync);
	}

	public static void setVibrate(Context context, boolean isVibrate) {
	}
}
