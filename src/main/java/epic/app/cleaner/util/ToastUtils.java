/*
 * Reuses a single Toast, so repeated messages replace the visible text instead of stacking.
 */
package epic.app.cleaner.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import epic.app.cleaner.R;

public class ToastUtils {
	private static Toast toast;

	public static void showToast(Context context, String text, int duration) {
		// Context, duration and the bottom offset of 130 come from the first call only; later
		// calls change just the text.
		if (toast == null) {
			toast = Toast.makeText(context, text, duration);
			toast.setGravity(Gravity.BOTTOM, 0, 130);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	public static void showToastBoosted(Context context) {
		showToast(context, context.getString(R.string.device_in_good), Toast.LENGTH_SHORT);
	}
}
