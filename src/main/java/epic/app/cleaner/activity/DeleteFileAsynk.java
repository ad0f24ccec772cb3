/*
 * Deletes selected files off the UI thread behind a progress dialog, then hands the caller's list,
 * with the deleted entries removed, to a ResultCallBack. Each entry is a map read through its
 * check and path keys. The passed list is changed in place rather than copied, so the caller's own
 * reference reflects the removals.
 */
package epic.app.cleaner.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeleteFileAsynk extends AsyncTask<Void, Void, Void> {
	Activity context;
	ProgressDialog dialog;
	private List<HashMap<String, String>> list, list_store_path;
	private ResultCallBack<List<HashMap<String, String>>> result_Call_back;

	public DeleteFileAsynk(Activity context, List<HashMap<String, String>> file_path, ResultCallBack<List<HashMap<String, String>>> resultCallBack) {
		this.context = context;
		// Collects entries whose files were actually deleted; removing them only after the loop
		// avoids changing list while it is being indexed.
		list_store_path = new ArrayList<>();
		list = file_path;
		result_Call_back = resultCallBack;

	}

	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setMessage("Deleting Please wait....");
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		dialog.show();

	}

	@Override
	protected Void doInBackground(Void... params) {
		for (int i = 0; i < list.size(); i++) {
			try {
				// Only entries whose "check" is "yes" and whose file exists are deleted, and only
				// those whose delete succeeds are recorded. An entry missing a key throws, is
				// logged and skipped.
				if (list.get(i).get("check").equals("yes")) {
					File file = new File(list.get(i).get("path"));
					if (file.exists() && file.delete()) {
						list_store_path.add(list.get(i));

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (int j = 0; j < list_store_path.size(); j++) {
			// remove drops the first entry in list that is equal to the deleted map.
			list.remove(list_store_path.get(j));
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Runs on the UI thread: it dismisses the dialog, then passes the trimmed list on. The
		// toast shows even when nothing was deleted.
		dialog.dismiss();
		result_Call_back.getCallBack(list);
		Toast.makeText(context, "Deleted Selected Files", Toast.LENGTH_LONG).show();
	}
}
