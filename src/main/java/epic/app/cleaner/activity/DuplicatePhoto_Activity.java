/*
 * Starts UniversalAsynk for jpg, jpeg and png files when the screen is created. Its result comes
 * back through getCallBack, which replaces the shown list and toggles the empty label. Each row
 * shows a downsampled picture, the path and a checkbox whose state lives in the entry's "check"
 * value. The delete button hands the current list and this activity to DeleteFileAsynk.
 */
package epic.app.cleaner.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import epic.app.cleaner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the pictures whose content repeats (UniversalAsynk) and deletes the ticked ones
 * (DeleteFileAsynk); a ticked entry has "check" = "yes".
 */
public class DuplicatePhoto_Activity extends ToolbarActivity implements ResultCallBack<List<HashMap<String, String>>> {
    /**
     * getCallBack replaces this list rather than filling it; the adapter reads the field on every
     * call, so the new list shows after notifyDataSetChanged.
     */
    private List<HashMap<String, String>> duplicates = new ArrayList<>();
    private DuplicateAdapter adapter = new DuplicateAdapter();
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_duplicate_photo);
        tvEmpty = (TextView) findViewById(R.id.tv_no_duplicate);
        ((ListView) findViewById(R.id.lv_duplicate)).setAdapter(adapter);
        findViewById(R.id.bt_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is taken as it stands at the moment of the click, so the ticks stored
                // in its entries decide what is deleted.
                new DeleteFileAsynk(DuplicatePhoto_Activity.this, duplicates, DuplicatePhoto_Activity.this).execute();
            }
        });
        new UniversalAsynk(this, new String[]{"jpg", "jpeg", "png"}, this).execute();
    }

    @Override
    public void getCallBack(List<HashMap<String, String>> result) {
        // The result must not be null, since isEmpty is called on it.
        duplicates = result;
        tvEmpty.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    class DuplicateAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return duplicates.size();
        }

        @Override
        public Object getItem(int position) {
            return duplicates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.listcustom, parent, false);
            }
            final HashMap<String, String> entry = duplicates.get(position);
            // a small copy of the picture is enough for the row
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes 1/8 of the width and height, about 1/64 of the pixels, so a 4000x3000
            // picture loads as 500x375.
            options.inSampleSize = 8;
            ((ImageView) convertView.findViewById(R.id.imageView1)).setImageBitmap(BitmapFactory.decodeFile(entry.get("path"), options));
            ((TextView) convertView.findViewById(R.id.textView1)).setText(entry.get("path"));
            CheckBox check = (CheckBox) convertView.findViewById(R.id.ck_app);
            // A recycled row still carries the previous entry's listener; clearing it first stops
            // setChecked from writing this row's state into that entry.
            check.setOnCheckedChangeListener(null);
            check.setChecked("yes".equals(entry.get("check")));
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unticking writes "no", which reads the same as a missing key.
                    entry.put("check", isChecked ? "yes" : "no");
                }
            });
            return convertView;
        }
    }
}
