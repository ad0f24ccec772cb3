/*
 * Adapter over a list of PhoneBoostItem objects that is held, not copied. Each row shows the
 * item's icon, name and memory size, and its checkbox writes check into the item. A tick change
 * also adds the item's size to, or subtracts it from, the running total on the activity. The
 * context must therefore be a PhoneBoostActivity, and the total stays right only while every
 * change goes through this listener.
 */
package epic.app.cleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import epic.app.cleaner.R;
import epic.app.cleaner.activity.PhoneBoostActivity;
import epic.app.cleaner.model.PhoneBoostItem;
import epic.app.cleaner.util.Utils;

import java.util.ArrayList;

/**
 * Rows of the boost list: icon, name, memory and a checkbox that sets the item's check and moves
 * the activity's total by the row's size.
 */
public class PhoneBoostAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and cast to PhoneBoostActivity on every tick change.
     */
    private Context context;
    /**
     * Held by reference, so the checks set here can be seen by anyone holding the same list.
     */
    private ArrayList<PhoneBoostItem> items;

    public PhoneBoostAdapter(Context context, ArrayList<PhoneBoostItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listcustom, parent, false);
        }
        final PhoneBoostItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.imageView1)).setImageDrawable(item.getIcon());
        ((TextView) convertView.findViewById(R.id.textView1)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_dungluong)).setText(Utils.readableFileSize(item.getSize()));
        CheckBox check = (CheckBox) convertView.findViewById(R.id.ck_app);
        // The listener is cleared first, so setting the recycled row's state changes no item.
        check.setOnCheckedChangeListener(null);
        check.setChecked(item.isCheck());
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setCheck(isChecked);
                PhoneBoostActivity activity = (PhoneBoostActivity) context;
                // Reads the total, then sets it back moved by the size: a 300 MB total with a 50
                // MB item unticked becomes 250 MB.
                activity.setTotalSizeRAM(activity.getTotalSizeRam() + (isChecked ? item.getSize() : -item.getSize()));
            }
        });
        return convertView;
    }
}
