/*
 * Replaces one of Typeface's static font fields, picked by name, with a font loaded from the app's
 * assets, so code that reads that field gets the custom font.
 */
package epic.app.cleaner.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtils {
	public static void overrideFont(Context context, String typefaceFieldName, String assetFontPath) {
		try {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetFontPath);

			Field typefaceField = Typeface.class.getDeclaredField(typefaceFieldName);
			typefaceField.setAccessible(true);
			// The receiver is null because the field is static; any failure in loading or setting
			// is only logged.
			typefaceField.set(null, typeface);
		} catch (Exception e) {
			Log.e("TEST", "Can not set custom font " + assetFontPath + " instead of " + typefaceFieldName);
		}
	}
}
