package epic.app.cleaner.model;

import android.graphics.drawable.Drawable;

/**
 * A running app on the boost list: size is its memory in bytes, check marks it to be killed.
 */
public class PhoneBoostItem {
    private String name;
    private Drawable icon;
    private long size;
    private boolean check;
    private String packageName;

    public PhoneBoostItem(String name, Drawable icon, long size, boolean check, String packageName) {
        this.name = name;
        this.icon = icon;
        this.size = size;
        this.check = check;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getSize() {
        return size;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getPackageName() {
        return packageName;
    }
}
