package epic.app.cleaner.cache.cleaner.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the clean-up list. A negative typeView is a section header; 0 APK, 1 app cache,
 * 2 download and 3 large file are entries. Two items are equal when they are the same entry:
 * same type, package and path; size, icon and selection are left out.
 */
public class AppsListItem {
    private String mPackageName;
    private String mApplicationName;
    private Drawable mIcon;
    private long mCacheSize;
    private int mTypeView;
    private boolean mSelected;
    private String mPath;

    public AppsListItem(int typeView) {
        mTypeView = typeView;
    }

    public AppsListItem(String packageName, String applicationName, Drawable icon, long cacheSize,
                        int typeView, boolean selected, String path) {
        mPackageName = packageName;
        mApplicationName = applicationName;
        mIcon = icon;
        mCacheSize = cacheSize;
        mTypeView = typeView;
        mSelected = selected;
        mPath = path;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public Drawable getApplicationIcon() {
        return mIcon;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    public int getTypeView() {
        return mTypeView;
    }

    public boolean getSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppsListItem)) {
            return false;
        }
        AppsListItem other = (AppsListItem) o;
        return mTypeView == other.mTypeView && same(mPackageName, other.mPackageName)
                && same(mPath, other.mPath);
    }

    @Override
    public int hashCode() {
        int hash = mTypeView;
        hash = 31 * hash + (mPackageName == null ? 0 : mPackageName.hashCode());
        return 31 * hash + (mPath == null ? 0 : mPath.hashCode());
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
