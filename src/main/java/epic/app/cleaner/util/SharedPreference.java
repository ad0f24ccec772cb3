/*
 * Stores one string under the key option in the private preferences file named booster. save
 * writes it, getValue reads it back, removeValue deletes only that key, and clearSharedPreference
 * empties the whole file. Each call opens the file afresh from the given context, and every write
 * uses commit, so it finishes before returning.
 */
package epic.app.cleaner.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
	public static final String PREFS_NAME = "booster";
	public static final String PREFS_KEY = "option";

	public SharedPreference() {
		super();
	}

	public void save(Context context, String text) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();

		editor.putString(PREFS_KEY, text);
		editor.commit();
	}

	public String getValue(Context context) {
		SharedPreferences settings;
		String text;

		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns null when nothing has been saved.
		text = settings.getString(PREFS_KEY, null);
		return text;
	}

	public void clearSharedPreference(Context context) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();

		editor.clear();
		editor.commit();
	}

	public void removeValue(Context context) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();

		editor.remove(PREFS_KEY);
		editor.commit();
	}
}
