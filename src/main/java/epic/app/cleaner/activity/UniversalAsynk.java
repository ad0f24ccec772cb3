/*
 * Scans external storage in the background for files whose extensions are in allowedExtensions,
 * hashes each with MD5 and reports those whose content repeats an earlier file. A progress dialog
 * is shown in onPreExecute and dismissed in onPostExecute, which then hands the result list to
 * resultCallBack on the UI thread. doInBackground walks the files once. It keeps checksums and
 * list_Universal as the record of first-seen contents and builds list_d as the result. Each result
 * map has a path and a check flag: the first copy of a repeated content gets "yes", and every
 * later copy gets "no".
 */
package epic.app.cleaner.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class UniversalAsynk extends AsyncTask<Void, Void, List<HashMap<String, String>>> {
    private ProgressDialog dialog;
    private ResultCallBack<List<HashMap<String, String>>> resultCallBack;
    private String allowedExtensions[];
    private Context context;
    private List<String> checksums = new ArrayList<>();
    /**
     * One map per distinct checksum, holding check_sum and the path of the first file seen with
     * it; it grows in step with checksums, so each checksum appears here exactly once.
     */
    private List<HashMap<String, String>> list_Universal = new ArrayList<>();
    /**
     * Result entries in the order they are found: each repeated file adds its own path as "no"
     * and, the first time only, the original's path as "yes".
     */
    private List<HashMap<String, String>> list_d = new ArrayList<>();

    public UniversalAsynk(Context context, String allowedExtensions[], ResultCallBack<List<HashMap<String, String>>> resultCallBack) {
        this.context=context;
        this.allowedExtensions = allowedExtensions;
        this.resultCallBack=resultCallBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        dialog.setTitle("Please wait");
        dialog.setMessage("Searching..........");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected List<HashMap<String, String>> doInBackground(Void... params) {
        // The three lists are fields, so they are emptied before the scan.
        list_d.clear();
        list_Universal.clear();
        checksums.clear();
        List<File> files = getAllImagesFromDirectory(Environment.getExternalStorageDirectory().getAbsolutePath());
        for (int i = 0; i < files.size(); i++) {
            try {
                String checksum = getMD5Checksum(files.get(i).getAbsolutePath());
                // checksums holds every distinct checksum in scan order; a hit means the content
                // matches an earlier file. The lookup is a linear search.
                if (checksums.contains(checksum)) {
                    HashMap<String, String> hm = new HashMap<>();
                    hm.put("path", files.get(i).getAbsolutePath());
                    hm.put("check", "no");
                    list_d.add(hm);
                    // list_Universal holds one entry per checksum, so at most one entry matches.
                    // Example: files A, B and C with equal content give list_d = [B no, A yes, C
                    // no]; on C's turn A is found again but notAlredyExist rejects it, so A
                    // appears once.
                    for (int j = 0; j < list_Universal.size(); j++) {
                        if ((list_Universal.get(j).get("check_sum")).equals(checksum)) {
                            if (notAlredyExist(list_Universal.get(j).get("path"))) {
                                HashMap<String, String> hm1 = new HashMap<>();
                                hm1.put("path", String.valueOf(list_Universal.get(j).get("path")));
                                hm1.put("check", "yes");
                                list_d.add(hm1);
                                break;
                            }
                        }
                    }
                } else {
                    checksums.add(checksum);
                    HashMap<String, String> hms = new HashMap<>();
                    hms.put("check_sum", checksum);
                    hms.put("path", files.get(i).getAbsolutePath());
                    list_Universal.add(hms);
                }
            } catch (Exception e) {
                // A file that cannot be opened or read is logged and skipped, and the scan goes on
                // with the next file.
                e.printStackTrace();
                Log.e("exception is", e.getMessage());
            }
        }
        return list_d;
    }

    @Override
    protected void onPostExecute(List<HashMap<String,String>> result) {
        super.onPostExecute(result);
        dialog.dismiss();
        resultCallBack.getCallBack(result);
    }
    /**
     * Linear scan of list_d by path; true when no entry has this path yet.
     */
    private boolean notAlredyExist(String path) {
        for (int i = 0; i < list_d.size(); i++) {
            if (((list_d.get(i)).get("path")).equals(path)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Recursive listing, through Commons IO, of the files under path that have one of the allowed
     * extensions; returns null when path is not a directory.
     */
    private List<File> getAllImagesFromDirectory(String path) {
        File f = new File(path);
        List<File> list_file = null;
        if (f.isDirectory()) {
            list_file = (List<File>) FileUtils.listFiles(f, allowedExtensions, true);
        }
        return list_file;
    }

    /**
     * Builds lowercase hex, two characters per byte: adding 0x100 forces three hex digits and
     * substring(1) drops the leading 1. For example, byte 0x0a becomes "10a" and then "0a", so a
     * 16-byte MD5 yields 32 characters.
     */
    private String getMD5Checksum(String filename) throws Exception {
        byte[] b = createChecksum(filename);
        String result = "";
        for (byte aB : b) {
            result += Integer.toString((aB & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }


    /**
     * Streams the file through MD5 in 1024-byte chunks, so a large file is never held in memory
     * whole; read returns -1 at end of file, which ends the loop, and a zero-length read adds
     * nothing.
     */
    private byte[] createChecksum(String filename) throws Exception {
        byte[] buffer = new byte[1024];
        MessageDigest complete = MessageDigest.getInstance("MD5");
        int numRead;
        // Closed also when a read fails part way.
        try (InputStream fis = new FileInputStream(filename)) {
            do {
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            } while (numRead != -1);
        }
        return complete.digest();
    }

}
