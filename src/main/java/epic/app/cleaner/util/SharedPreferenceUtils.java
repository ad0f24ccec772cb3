/*
 * Lazily created singleton over the private preferences file named SharedPreferenceUtils, with
 * typed getters and setters keyed by the public constants. SettingUtils.applyMode writes the
 * selected battery mode id through it, and Utils.phoneBoost reads the whitelist from it.
 */
package epic.app.cleaner.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {
	public static String PREF_KEY = "SharedPreferenceUtils";

	public static String BATERY_MODE_SELECTED_ID = "selected_index";
	public static String BATERY_MODE_SCHEDULE_ONOFF = "schedule_onoff";
	public static String BATERY_START_TIME = "start_time";
	public static String BATERY_STOP_TIME = "stop_time";
	public static String BATERY_MODE_IN_TIME_ID = "mode_in_time";
	public static String BATERY_MODE_OUT_TIME_ID = "mode_out_time";

	public static String IS_RATED = "is_rate";
	public static String WHITELIST = "whitelistItems";

	private SharedPreferences sharedPreferences;
	/**
	 * One editor is created with the instance and reused by every setter.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Built from the context of the first getInstance call; contexts passed in later calls are
	 * ignored.
	 */
	private static SharedPreferenceUtils instance = null;

	private SharedPreferenceUtils(Context context) {
		sharedPreferences = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	public static SharedPreferenceUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferenceUtils(context);
		}
		return instance;
	}

	public void setInt(String key, int value) {
		// Each setter commits at once, so the value is on disk before the call returns.
		editor.putInt(key, value);
		editor.commit();
	}

	public void setBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void setString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public String getString(String key, String defValue) {
		return sharedPreferences.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sharedPreferences.getInt(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sharedPreferences.getBoolean(key, defValue);
	}
}
