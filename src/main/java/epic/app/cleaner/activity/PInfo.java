package epic.app.cleaner.activity;

import android.graphics.drawable.Drawable;

/**
 * One app row of CustomAdapter: check is 1 when the row is ticked.
 */
public class PInfo {
    public String appname = "";
    public String pname = "";
    public Drawable icon;
    public String RamUsage = "";
    public int check = 0;
}
