/*
 * Feeds a RecyclerView of cleanable storage entries grouped into four sections: typeView 0 (APK
 * files), 1 (system cache), 2 (downloads) and 3 (large files). Each section has a header row,
 * which is itself an AppsListItem with typeView -1 to -4. The caller's list becomes mItems, and
 * mFilteredItems is the shown copy, with headers inserted and sections collapsed or expanded by
 * the header toggles. Selecting a row, or using a header's select-all box, moves the byte total
 * held in total, which is pushed to CleanUpStartActivity through setSuggestedCache.
 * updateStorageUsage restarts that total, and the selected APK sizes are added only when an APK
 * header is next created, so the order of those two events decides whether they are counted.
 */
package epic.app.cleaner.cache.cleaner.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.text.BidiFormatter;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import epic.app.cleaner.R;
import epic.app.cleaner.activity.CleanUpStartActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes produced by getItemViewType: header markers -1, -2, -3 and -4 map to 4, 0, 5
     * and 6, and every non-negative typeView maps to VIEW_TYPE_ITEM.
     */
    public static final int VIEW_TYPE_HEADER_SYSTEM_CACHE = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_HEADER_APK =4;
    public static final int VIEW_TYPE_HEADER_DOWNLOAD =5;
    public static final int VIEW_TYPE_HEADER_LARGE =6;
    public static final int VIEW_TYPE_HEADER =2;

    /**
     * Storage figures set by updateStorageUsage; of these only mCacheMemory is displayed, in the
     * system cache header.
     */
    private long mTotalMemory;
    private long mUsedMemory;
    private long mCacheMemory;
    private long mAvailableMemory;
    /**
     * Section counts and byte totals handed to setItems; the three TotalMemory values are the
     * sizes shown in the APK, download and large-file headers.
     */
    private int apkSize = 0;

    private long apksTotalMemory = 0;
    private int downloadSize = 0;

    private long downloadTotalMemory = 0;
    private long largeTotalMemory = 0;
    private int largesSize = 0;
    private List<AppsListItem> mFilteredItems = new ArrayList<>();
    private List<AppsListItem> mItems = new ArrayList<>();
    private boolean mShowHeaderView = true;

    /**
     * Static references to the most recently created holder of each header kind. ItemViewHolder
     * clicks use them to refresh that section's select-all box, so they are shared by every
     * adapter instance and stay null until a header of that kind is created.
     */
    static HeaderSystemCache mHeaderSystemCache;
    static HeaderAPK mHeaderAPK;
    static HeaderDownload mHeaderDownload;
    static HeaderLarge mHeaderLarge;

    static HeaderViewHolder mHeaderViewHolder;
    static ItemViewHolder itemViewHolder;

    /**
     * Every item holder made by onCreateViewHolder is appended here, and this class never removes
     * one.
     */
    ArrayList<ItemViewHolder> mItemViewHolder = new ArrayList<>();

    private SortBy mLastSortBy;
    /**
     * Set to true whenever a system cache header is constructed.
     */
    private static boolean isClick = true;
    private int sizeCahe = 0;
    private long start = 0;
    private long end;

    /**
     * Running total in bytes of what is selected for cleaning. updateStorageUsage restarts it at
     * the cache size, the APK header adds selected APK sizes once, and every selection change
     * moves it before it is sent to the activity.
     */
    private long total = 0;
    // Whether the selected APK rows are in total since it last restarted.
    private boolean apkCounted = false;

    public enum SortBy {
        APP_NAME,
        CACHE_SIZE

    }
    public AppsListAdapter() {
        super();
        // Stable ids let RecyclerView match rows across notifyDataSetChanged; getItemId derives
        // them from item hash codes.
        setHasStableIds(true);
    }

    /**
     * Inflates the holder for the view type and keeps the newest one in the matching static field,
     * with item holders also collected in mItemViewHolder. The download and large-file headers
     * reuse the system cache layout and only change its title. Creating an APK header also runs
     * that constructor's total bookkeeping and reports to the activity.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                itemViewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item, parent, false));
                mItemViewHolder.add(itemViewHolder);
                return itemViewHolder;
            case VIEW_TYPE_HEADER_SYSTEM_CACHE:
                mHeaderSystemCache = new HeaderSystemCache(LayoutInflater.from(parent
                        .getContext()).inflate(R.layout.apps_header_system_cache, parent, false));
                return mHeaderSystemCache;
            case VIEW_TYPE_HEADER_DOWNLOAD:
                mHeaderDownload = new HeaderDownload(LayoutInflater.from(parent
                        .getContext()).inflate(R.layout.apps_header_system_cache, parent, false));
                return mHeaderDownload;
            case VIEW_TYPE_HEADER_APK:
                mHeaderAPK = new HeaderAPK(LayoutInflater.from(parent
                        .getContext()).inflate(R.layout.apps_header_apk, parent, false));
                return mHeaderAPK;
            case VIEW_TYPE_HEADER_LARGE:
                mHeaderLarge = new HeaderLarge(LayoutInflater.from(parent
                        .getContext()).inflate(R.layout.apps_header_system_cache, parent, false));
                return mHeaderLarge;
        }
        notifyDataSetChanged();
        return null;
    }

    /**
     * Item rows read mFilteredItems at the same position that getItemViewType used, so both depend
     * on the same shown list. Header holders only refresh their size text here, and the APK header
     * also refreshes its select-all box; the expand state lives in each holder's arrow checkbox.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            AppsListItem item = mFilteredItems.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                itemViewHolder.setIcon(item.getApplicationIcon());
            // APK entries (typeView 0) show the last path segment, e.g. path /a/b/app.apk shows
            // app.apk; other entries show the application name.
            if(item.getTypeView() == 0)
            {
                itemViewHolder.setName((new File(item.getPath())).getName());
            }else {
                itemViewHolder.setName(item.getApplicationName());
            }

            itemViewHolder.setPackageName(item.getPackageName());
            itemViewHolder.setSize(item.getCacheSize());
            itemViewHolder.setTypeView(item.getTypeView());
            itemViewHolder.setPath(item.getPath());
            // System cache rows get no checkbox, so their flags change only through the section's
            // select-all box. The checked state is restored for other rows because holders are
            // reused across positions.
            if (item.getTypeView() == 1){
                itemViewHolder.setVisibility(false);
            }else {
                itemViewHolder.setSelected(item.getSelected());
                itemViewHolder.setVisibility(true);
            }

        } else if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            headerViewHolder.updateStorageUsage(mTotalMemory, mUsedMemory, mCacheMemory, mAvailableMemory);
        } else  if (viewHolder instanceof HeaderSystemCache) {
            HeaderSystemCache headerViewHolder = (HeaderSystemCache) viewHolder;
            headerViewHolder.updateOption();
        }else  if (viewHolder instanceof HeaderAPK) {
            HeaderAPK headerAPK = (HeaderAPK) viewHolder;
            headerAPK.updateOption();
        }else  if (viewHolder instanceof HeaderDownload) {
            HeaderDownload headerDownload = (HeaderDownload) viewHolder;
            headerDownload.updateOption();
        }else  if (viewHolder instanceof HeaderLarge) {
            HeaderLarge headerLarge = (HeaderLarge) viewHolder;
            headerLarge.updateOption();
        }

    }

    /**
     * The item's hashCode serves as the row id; a null entry gets 0.
     */
    @Override
    public long getItemId(int position) {
        AppsListItem item = mFilteredItems.get(position);
        return item != null ? item.hashCode() : 0;
    }

    @Override
    public int getItemCount() {
        return mFilteredItems.size();
    }

    /**
     * Order matters: each later header's index counts the headers already placed before it, so APK
     * goes in first, then system cache, downloads and large files. The indices assume the entries
     * are grouped by type in the order 0, 1, 2, 3.
     */
    private void insertHeader(List<AppsListItem> items) {
        insertHeaderAPK(items);
        insertHeaderViewSystemCache(items);
        insertHeaderDownload(items);
        insertHeaderLarge(items);
    }

    /**
     * Each insertHeader* call adds the header to the given list only; mItems keeps just the
     * entries. The section counts are those of the given list, which a filter may have thinned.
     * A section with a count of zero gets no header.
     */
    private void insertHeaderAPK(List<AppsListItem> items) {
        // When added, the APK header takes index 0, ahead of all APK entries.
        int apkSize = countType(items, 0);
        if (mShowHeaderView && apkSize > 0 ) {
            items.add(0, new AppsListItem(-1));
            notifyItemInserted(0);
        }
    }

    private void insertHeaderViewSystemCache(List<AppsListItem> items) {
        // The index skips the APK entries plus the APK header if one exists. For example, with 2
        // APK entries the system cache header goes to 2 + 1 = 3.
        int apkSize = countType(items, 0), sizeCahe = countType(items, 1);
        if (mShowHeaderView && sizeCahe > 0) {
            int i = 0;
            if(apkSize > 0)
            {
                i = 1;
            }
            items.add(apkSize + i, new AppsListItem(-2));
            notifyItemInserted(apkSize + i);
        }
    }

    private void insertHeaderDownload(List<AppsListItem> items) {
        // Worked case: with 2 APK and 3 system cache entries and both of their headers present,
        // the download header goes to 2 + 3 + 1 + 1 = 7, right after the last cache entry.
        int apkSize = countType(items, 0), sizeCahe = countType(items, 1), downloadSize = countType(items, 2);
        if (mShowHeaderView && downloadSize > 0) {
            int i = 0, j =0;
            if(apkSize > 0)
            {
                i = 1;
            }
            if(sizeCahe > 0)
            {
                j = 1;
            }
            items.add(apkSize + sizeCahe + j + i, new AppsListItem(-3));
            notifyItemInserted(apkSize + sizeCahe + j + i);
        }
    }

    private void insertHeaderLarge(List<AppsListItem> items) {
        // Same scheme with a third offset. With 2 APK, 3 cache and 1 download entry and all three
        // earlier headers, the large-file header lands at 2 + 3 + 1 + 1 + 1 + 1 = 9, the end of
        // that nine-row list.
        int apkSize = countType(items, 0), sizeCahe = countType(items, 1), downloadSize = countType(items, 2),
                largesSize = countType(items, 3);
        if (mShowHeaderView && largesSize > 0) {
            int i = 0, j =0, k =0;
            if(apkSize > 0)
            {
                i = 1;
            }
            if(sizeCahe > 0)
            {
                j = 1;
            }
            if(downloadSize > 0)
            {
                k = 1;
            }
            items.add(apkSize + sizeCahe + downloadSize + j + k + i , new AppsListItem(-4));
            notifyItemInserted(apkSize + sizeCahe + downloadSize + j + k + i);
        }
    }

    /**
     * Header rows carry negative typeView values, so they are never counted for types 0 to 3.
     */
    private int countType(List<AppsListItem> items, int type) {
        int count = 0;
        for (AppsListItem item : items) {
            if (item.getTypeView() == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * The counts and byte totals come from the caller and are not derived from items. The totals
     * are shown in the header rows. The sortBy argument is passed on but does not reorder anything
     * here.
     */
    public void setItems(Context context, List<AppsListItem> items, SortBy mSortBy, String filter,
                         int apkSize, long apkTotalMemory,
                         int downloadSize, long downloadTotalMemory,
                         int largesSize, long largeTotalMemory, int sizeCahe) {
        // mItems is the caller's list object, so the selection flags written by the headers and
        // rows land on the caller's own AppsListItem objects.
        mItems = items;
        this.apkSize = apkSize;
        this.apksTotalMemory = apkTotalMemory;
        this.downloadSize = downloadSize;
        this.downloadTotalMemory = downloadTotalMemory;
        this.largesSize = largesSize;
        this.largeTotalMemory = largeTotalMemory;
        this.sizeCahe = sizeCahe;

        mLastSortBy = null;
        // A non-empty list goes through sortAndFilter. An empty one yields an empty shown list,
        // since insertHeader adds no header for zero counts.
        if(mItems.size() > 0) {
            sortAndFilter(context, mSortBy, filter);
        }else {
            mFilteredItems = new ArrayList<>(mItems);
            insertHeader(mFilteredItems);
            this.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty filter shows every entry. Otherwise an entry stays when its application
     * name, lowercased in the device locale, contains the lowercased filter; e.g. filter "Cam"
     * keeps "Camera". APK rows display their file name, but matching still uses the application
     * name. Headers are then inserted over the result and the whole list is redrawn.
     */
    public void sortAndFilter(Context context, SortBy sortBy, String filter) {
        if (filter == null || filter.equals("")) {
                mFilteredItems = new ArrayList<>(mItems);
                insertHeader(mFilteredItems);
        } else {
            List<AppsListItem> tmpFilteredItems = new ArrayList<>();
            Locale locale = context.getResources().getConfiguration().locale;
            for (AppsListItem filteredItem : mItems) {
                if (filteredItem.getApplicationName().toLowerCase(locale)
                        .contains(filter.toLowerCase(locale))) {
                    tmpFilteredItems.add(filteredItem);
                }
            }
            mFilteredItems = tmpFilteredItems;
            insertHeader(mFilteredItems);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Drops any filter and any collapsed section: the shown list is rebuilt from all of mItems
     * with fresh headers.
     */
    public void clearFilter() {
        mFilteredItems = new ArrayList<>(mItems);
        insertHeader(mFilteredItems);
        this.notifyDataSetChanged();
    }

    /**
     * The header shows cacheSize (kept as mCacheMemory), and the running selection total restarts
     * from that same value.
     */
    public void updateStorageUsage(long total, long usedPhone, long cacheSize, long availableSize) {
        mTotalMemory = total;
        mUsedMemory = usedPhone;
        mCacheMemory = cacheSize;
        mAvailableMemory = availableSize;

        this.total = cacheSize;
        apkCounted = false;

        // The header rows rebind, so the system cache header shows the new cache size.
        notifyDataSetChanged();
    }

    /**
     * Header markers -1, -2, -3 and -4 become the APK, system cache, download and large-file view
     * types; any other typeView, including 0 to 3, is an ordinary item row.
     */
    @Override
    public int getItemViewType(int position) {
        if(mFilteredItems.get(position).getTypeView() == -1){
            return VIEW_TYPE_HEADER_APK;
        } else if(mFilteredItems.get(position).getTypeView() == -2){
            return VIEW_TYPE_HEADER_SYSTEM_CACHE;
        } else if(mFilteredItems.get(position).getTypeView() == -3){
            return VIEW_TYPE_HEADER_DOWNLOAD;
        } else if(mFilteredItems.get(position).getTypeView() == -4){
            return VIEW_TYPE_HEADER_LARGE;
        } else {
            return VIEW_TYPE_ITEM;
        }

    }

    public void setShowHeaderView(boolean showHeaderView) {
        boolean lastShowHeaderView = mShowHeaderView;
        mShowHeaderView = showHeaderView;
        // Only a change of state does anything. Hiding removes every header row, and showing
        // inserts every header again.
        if (showHeaderView && !lastShowHeaderView) {
            insertHeader(mFilteredItems);
        } else if (!showHeaderView && lastShowHeaderView) {
            // Walking from the end keeps the indices of rows not yet visited valid after each
            // removal and its notifyItemRemoved.
            for (int i = mFilteredItems.size() - 1; i >= 0; i--) {
                if (mFilteredItems.get(i).getTypeView() < 0) {
                    mFilteredItems.remove(i);
                    this.notifyItemRemoved(i);
                }
            }
        }
    }

    /**
     * Empties both lists but leaves the section counts, byte totals and running total as they
     * were.
     */
    public void trashItems() {
        mItems = new ArrayList<>();
        mFilteredItems = new ArrayList<>();
        this.notifyDataSetChanged();
    }

    /**
     * Holder whose updateStorageUsage receives the storage figures and does nothing with them.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View v) {
            super(v);
        }

        public void updateStorageUsage(long total, long used, long cacheSize, long available) {

        }
    }

    /**
     * Header over the system cache entries (typeView 1). Its arrow box, list_icon_down, is checked
     * while the section is expanded, and cb_choose_clean selects or clears every cache entry.
     */
    public class  HeaderSystemCache extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CheckBox list_icon_down,  cb_choose_clean;
        private TextView size_clean;
        private LinearLayout header_clean;
        CleanUpStartActivity activity;

        public HeaderSystemCache(View v) {
            super(v);
            list_icon_down = (CheckBox) v.findViewById(R.id.list_icon_down);
            size_clean = (TextView) v.findViewById(R.id.size_clean);
            header_clean = (LinearLayout) v.findViewById(R.id.header_clean);
            cb_choose_clean = (CheckBox) v.findViewById(R.id.cb_choose_clean);

            v.setOnClickListener(this);
            list_icon_down.setChecked(true);
            header_clean.setOnClickListener(this);
            cb_choose_clean.setOnClickListener(this);

            if (!isClick){
                isClick = true;
            }
            // The select-all box starts checked on every creation, whatever the entries' own flags
            // are, until a bind or row click changes it.
            cb_choose_clean.setChecked(true);

            // The cast requires the list to live inside a CleanUpStartActivity; any other context
            // throws ClassCastException here.
            activity = (CleanUpStartActivity) list_icon_down.getContext();
        }

        public void setSelected(boolean isSelected) {

            cb_choose_clean.setChecked(isSelected);

        }

        /**
         * Shows the size given to updateStorageUsage, not a sum of the cache entries.
         * BidiFormatter wraps it so it keeps its own direction inside right-to-left text.
         */
        public void updateOption() {
            Context context = list_icon_down.getContext();

            String size = BidiFormatter.getInstance().unicodeWrap(Formatter
                    .formatShortFileSize(context, mCacheMemory));
            size_clean.setText(context.getString(R.string.apps_list_header_memory, size));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.header_clean:
                case R.id.list_icon_down:
                    // The arrow is toggled first. Checked after the toggle means expand
                    // (setShowView with hide false), and unchecked means collapse of the typeView
                    // 1 rows under header -2.
                    list_icon_down.setChecked(! list_icon_down.isChecked());

                    if(list_icon_down.isChecked()) {
                        setShowView(false, 1, -2);
                    }else {
                        setShowView(true, 1, -2);
                    }

                    break;
                // Selects or clears every system cache item and moves the running total by the size
                // of each item whose selection changes. The activity is then given the new total.
                case R.id.cb_choose_clean:
                    setSelected(cb_choose_clean.isChecked());
                    for(AppsListItem item: mItems){
                        if(item.getTypeView() == 1 && item.getSelected() != cb_choose_clean.isChecked()){
                            item.setSelected(cb_choose_clean.isChecked());
                            if(cb_choose_clean.isChecked()){
                                total += item.getCacheSize();
                            }else {
                                total -= item.getCacheSize();
                            }
                        }
                    }
                    activity.setSuggestedCache(total);
                    notifyDataSetChanged();
                    break;
            }
        }

    }

    /**
     * Header over the APK entries (typeView 0), built on its own layout with apk_ ids. Besides the
     * expand toggle and select-all found in the other headers, its constructor reports both totals
     * to the activity.
     */
    public class  HeaderAPK extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView header_clean_title;
        private CheckBox list_icon_down, cb_choose_clean;
        private TextView size_clean;
        private LinearLayout header_clean;

        public HeaderAPK(View v) {
            super(v);

            list_icon_down = (CheckBox) v.findViewById(R.id.apk_list_icon_down);
            size_clean = (TextView) v.findViewById(R.id.apk_size_clean);
            header_clean = (LinearLayout) v.findViewById(R.id.apk_header_clean);
            header_clean_title = (TextView) v.findViewById(R.id.apk_header_clean_title);
            header_clean_title.setText(R.string.obsolete_APKs);
            cb_choose_clean = (CheckBox) v.findViewById(R.id.apk_cb_choose_clean);
            list_icon_down.setChecked(true);

            v.setOnClickListener(this);
            header_clean.setOnClickListener(this);
            cb_choose_clean.setOnClickListener(this);

            // Runs whenever this holder is created. The "total found" is the size of every entry
            // in mItems. The sizes of selected APK rows are added to the running total once after
            // it restarts, not again when the holder is created anew.
            long sizeTotal = 0;

            for(AppsListItem item: mItems){
                sizeTotal += item.getCacheSize();
                if(item.getTypeView() == 0) {
                    if (item.getSelected() && !apkCounted) {
                        total += item.getCacheSize();
                    }
                }
            }
            // Only updateStorageUsage clears this flag again, so APK holders created later add
            // nothing until then.
            apkCounted = true;
            ((CleanUpStartActivity)list_icon_down.getContext()).setSuggestedCache(total);
            ((CleanUpStartActivity)list_icon_down.getContext()).setTotalFound(sizeTotal);

        }

        /**
         * Shows apksTotalMemory from setItems. It then sets the select-all box of mHeaderAPK, the
         * static latest APK header, from checkAllType(0), which is checked only if no APK entry is
         * unselected.
         */
        public void updateOption() {
            Context context = list_icon_down.getContext();

            String size = BidiFormatter.getInstance().unicodeWrap(Formatter
                    .formatShortFileSize(context, apksTotalMemory));
            size_clean.setText(context.getString(R.string.apps_list_header_memory, size));

            mHeaderAPK.setSelected(checkAllType(0));

        }

        public void setSelected(boolean isSelected) {
            cb_choose_clean.setChecked(isSelected);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.apk_header_clean:
                    // Same expand and collapse rule as the other headers, here for the typeView 0
                    // rows under header -1.
                    list_icon_down.setChecked(! list_icon_down.isChecked());

                    if(list_icon_down.isChecked()) {
                        setShowView(false, 0, -1);
                    }else {
                        setShowView(true, 0, -1);
                    }

                    break;

                case R.id.apk_cb_choose_clean:
                    setSelected(cb_choose_clean.isChecked());

                    // Only APK entries whose flag differs from the box are changed, so each size
                    // enters or leaves total once. For example, with entries of 10 and 20 bytes
                    // and only the first selected, checking the box adds 20.
                    for(AppsListItem item: mItems){
                        if(item.getTypeView() == 0 && item.getSelected() != cb_choose_clean.isChecked()){
                            item.setSelected(cb_choose_clean.isChecked());
                            if(cb_choose_clean.isChecked()){
                                total += item.getCacheSize();
                            }else {
                                total -= item.getCacheSize();
                            }
                        }
                    }

                    ((CleanUpStartActivity)cb_choose_clean.getContext())
                            .setSuggestedCache(total);
                    notifyDataSetChanged();

                    break;
            }
        }

    }

    /**
     * Download section header (typeView 2); it reuses the system cache layout and ids and only
     * retitles it.
     */
    public class  HeaderDownload extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView header_clean_title;
        private CheckBox list_icon_down, cb_choose_clean;
        private TextView size_clean;
        private LinearLayout header_clean;

        public HeaderDownload(View v) {
            super(v);

            list_icon_down = (CheckBox) v.findViewById(R.id.list_icon_down);
            size_clean = (TextView) v.findViewById(R.id.size_clean);
            header_clean = (LinearLayout) v.findViewById(R.id.header_clean);
            header_clean_title = (TextView) v.findViewById(R.id.header_clean_title);
            header_clean_title.setText(R.string.download_files);
            cb_choose_clean = (CheckBox) v.findViewById(R.id.cb_choose_clean);
            list_icon_down.setChecked(true);

            v.setOnClickListener(this);
            header_clean.setOnClickListener(this);
            cb_choose_clean.setOnClickListener(this);

        }

        /**
         * Shows downloadTotalMemory from setItems. This header's select-all box is resynced by
         * ItemViewHolder clicks, not here.
         */
        public void updateOption() {
            Context context = list_icon_down.getContext();

            String size = BidiFormatter.getInstance().unicodeWrap(Formatter
                    .formatShortFileSize(context, downloadTotalMemory));
            size_clean.setText(context.getString(R.string.apps_list_header_memory, size));
        }

        public void setSelected(boolean isSelected) {
            cb_choose_clean.setChecked(isSelected);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.header_clean:
                case R.id.list_icon_down:
                    list_icon_down.setChecked(! list_icon_down.isChecked());

                    // Checked after the toggle expands the downloads (typeView 2) under header -3;
                    // unchecked collapses them.
                    if(list_icon_down.isChecked()) {
                        setShowView(false, 2, -3);
                    }else {
                        setShowView(true, 2, -3);
                    }
                    break;

                case R.id.cb_choose_clean:
                    setSelected(cb_choose_clean.isChecked());
                    // Same difference-only update as the other headers, limited to typeView 2, so
                    // already matching entries leave total untouched.
                    for(AppsListItem item: mItems){
                        if(item.getTypeView() == 2 && item.getSelected() != cb_choose_clean.isChecked()){
                            item.setSelected(cb_choose_clean.isChecked());
                            if(cb_choose_clean.isChecked()){
                                total += item.getCacheSize();
                            }else {
                                total -= item.getCacheSize();
                            }
                        }
                    }
                    ((CleanUpStartActivity)cb_choose_clean.getContext())
                            .setSuggestedCache(total);
                    notifyDataSetChanged();

                    break;
            }
        }

    }

    /**
     * Large-file section header (typeView 3), built on the system cache layout with its own title.
     */
    public class  HeaderLarge extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView header_clean_title;
        private CheckBox list_icon_down, cb_choose_clean;
        private TextView size_clean;
        private LinearLayout header_clean;

        public HeaderLarge(View v) {
            super(v);

            list_icon_down = (CheckBox) v.findViewById(R.id.list_icon_down);
            size_clean = (TextView) v.findViewById(R.id.size_clean);
            header_clean = (LinearLayout) v.findViewById(R.id.header_clean);
            header_clean_title = (TextView) v.findViewById(R.id.header_clean_title);
            header_clean_title.setText(R.string.large_files);
            cb_choose_clean = (CheckBox) v.findViewById(R.id.cb_choose_clean);
            list_icon_down.setChecked(true);

            v.setOnClickListener(this);
            header_clean.setOnClickListener(this);
            cb_choose_clean.setOnClickListener(this);



        }

        /**
         * Shows largeTotalMemory as passed to setItems.
         */
        public void updateOption() {
            Context context = list_icon_down.getContext();

            String size = BidiFormatter.getInstance().unicodeWrap(Formatter
                    .formatShortFileSize(context, largeTotalMemory));
            size_clean.setText(context.getString(R.string.apps_list_header_memory, size));
        }

        public void setSelected(boolean isSelected) {

            cb_choose_clean.setChecked(isSelected);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.header_clean:
                case R.id.list_icon_down:
                    list_icon_down.setChecked(! list_icon_down.isChecked());
                    // Expands or collapses the typeView 3 rows under header -4, following the
                    // arrow state after the toggle.
                    if(list_icon_down.isChecked()) {
                        setShowView(false, 3, -4);
                    }else {
                        setShowView(true, 3, -4);
                    }

                    break;

                case R.id.cb_choose_clean:
                    setSelected(cb_choose_clean.isChecked());
                    // Changes only large-file entries whose flag differs from the box, then
                    // reports the new total and redraws.
                    for(AppsListItem item: mItems){
                        if(item.getTypeView() == 3 && item.getSelected() != cb_choose_clean.isChecked()){
                            item.setSelected(cb_choose_clean.isChecked());
                            if(cb_choose_clean.isChecked()){
                                total += item.getCacheSize();
                            }else {
                                total -= item.getCacheSize();
                            }
                        }
                    }

                    ((CleanUpStartActivity)cb_choose_clean.getContext())
                            .setSuggestedCache(total);
                    notifyDataSetChanged();

                    break;
            }
        }

    }

    /**
     * Row for one entry. It keeps the bound item's package name, path and typeView, because the
     * holder has no reference to the item and a click must find the matching AppsListItem in
     * mItems from them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mIcon;
        private TextView mName;
        private CheckBox cb;
        private String mPackageName;
        private TextView mSize;
        private int typeView;
        private String path;

        public ItemViewHolder(View v) {
            super(v);
            mIcon = (ImageView) v.findViewById(R.id.app_icon);
            mName = (TextView) v.findViewById(R.id.app_name);
            mSize = (TextView) v.findViewById(R.id.app_size);
            cb = (CheckBox) v.findViewById(R.id.list_item_cbBox_files);
            // Shown here; onBindViewHolder hides it again for system cache rows.
            cb.setVisibility(View.VISIBLE);

            v.setOnClickListener(this);
            cb.setOnClickListener(this);
            mName.setSelected(true);
            LinearLayout list_item_container = (LinearLayout) v.findViewById(R.id.list_item_container);
            list_item_container.setOnClickListener(this);

        }

        public void setIcon(Drawable icon) {
            mIcon.setImageDrawable(icon);
        }

        public void setName(String name) {
            mName.setText(name);
        }

        public void setPackageName(String packageName) {
            mPackageName = packageName;
        }

        public void setTypeView(int typeView) {
            this.typeView = typeView;
        }

        public void setSize(long cacheSize) {
            mSize.setText(Formatter.formatShortFileSize(mSize.getContext(), cacheSize));
        }

        public void setVisibility(boolean isVisibility) {
            if(isVisibility){
                cb.setVisibility(View.VISIBLE);
            }else {
                cb.setVisibility(View.GONE);
            }
        }


        /**
         * Only the checkbox changes; the item's own flag is written in onClick.
         */
        public void setSelected(boolean isSelected) {
            cb.setChecked(isSelected);
        }

        public void setPath(String path) {
            this.path = path;
        }

        /**
         * A container click flips the checkbox and falls through into the checkbox case, so both
         * share one path. Any other view id goes to the default case, which opens the app details
         * for the row's package.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.list_item_container:
                    cb.setChecked(!cb.isChecked());
                case R.id.list_item_cbBox_files:

                    setSelected(cb.isChecked());
                    for(AppsListItem item: mItems){
                        // Looks among APK, download and large-file entries (types 0, 2, 3) for the
                        // first one with the same package name and path. System cache rows never
                        // match, so clicking one leaves total unchanged.
                        if(item.getTypeView() >= 0 && item.getTypeView() != 1){
                            if(item.getPackageName().equals(mPackageName) && item.getPath().equals(path)) {
                                item.setSelected(cb.isChecked());
                                // The matched entry's size moves total; e.g. checking a 4096-byte
                                // file raises total by 4096, and unchecking it takes the 4096 back
                                // off.
                                if (cb.isChecked()) {
                                    total += item.getCacheSize();
                                } else {
                                    total -= item.getCacheSize();
                                }
                                break;
                            }
                        }
                    }

                    ((CleanUpStartActivity)cb.getContext()).setSuggestedCache(total);
                    // Resyncs the section header's select-all box through the static reference for
                    // the row's type, so the latest header holder of that kind is the one updated.
                    switch (typeView) {
                        case 0:
                            mHeaderAPK.setSelected(checkAllType(typeView));
                            notifyDataSetChanged();
                            break;
                        case 1:
                            mHeaderSystemCache.setSelected(checkAllType(typeView));
                            notifyDataSetChanged();

                            break;
                        case 2:
                            mHeaderDownload.setSelected(checkAllType(typeView));
                            notifyDataSetChanged();

                            break;
                        case 3:
                            mHeaderLarge.setSelected(checkAllType(typeView));
                            notifyDataSetChanged();
                            break;
                    }
                    break;
                default:
                    // Opens the system application details screen for the package, with
                    // FLAG_ACTIVITY_CLEAR_TOP set on the intent.
                    if (mPackageName != null ) {

                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + mPackageName));
                        v.getContext().startActivity(intent);
                    }
                    break;
            }
        }
    }

    // Removes the items of the given type, or re-inserts them right below the header of the given type.
    public void setShowView(boolean hide, int typeView, int headerType){
        // If the header row is not found, pos stays 0 and the entries go in from index 1.
        // Re-inserted entries come from mItems, so a filter applied earlier is not kept for that
        // section.
        int pos = 0;
        if(hide) {
            // Walks backwards so each removal does not shift rows that are still to be checked.
            for (int i = mFilteredItems.size() - 1; i >= 0; i--) {
                if(mFilteredItems.get(i) != null) {
                    if (mFilteredItems.get(i).getTypeView() == typeView) {
                        mFilteredItems.remove(i);
                        notifyItemRemoved(i);
                    }
                }
            }

        }else {
            for (int i = 0; i < mFilteredItems.size(); i++) {
                if (mFilteredItems.get(i).getTypeView() == headerType) {
                    pos = i;
                    break;
                }
            }
            for(int i = 0; i<mItems.size(); i++){

                if(mItems.get(i) != null) {
                    if (mItems.get(i).getTypeView() == typeView) {
                        // pos advances after each insert, so entries keep their mItems order below
                        // the header; e.g. a header at 3 gets its entries at 4, 5 and 6.
                        mFilteredItems.add(pos + 1, mItems.get(i));
                        this.notifyItemInserted(pos + 1);
                        pos++;
                    }
                }
            }
        }
    }

    /**
     * Deletes from storage the file of every selected APK, download and large-file entry (types 0,
     * 2, 3) and skips system cache entries. mItems and the shown rows are left unchanged.
     */
    public void deleteFileSelected() {

        for (AppsListItem item : mItems) {
            if(item.getTypeView() >= 0 && item.getTypeView() != 1) {
                if (item.getSelected()) {

                    File fileDel = new File(item.getPath());
                    fileDel.delete();
                }

            }
        }
    }

    /**
     * True when no entry of the type is unselected, so a type with no entries gives true. For
     * example, type 2 entries flagged true, false give false at the second entry.
     */
    public boolean checkAllType(int type){
        for (AppsListItem item: mItems){
            if(item.getTypeView() == type){
                if(!item.getSelected()){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the APK count passed to setItems, not a count of mItems.
     */
    public int getAPKSize() {
        return apkSize;
    }


}
