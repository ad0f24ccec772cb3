/*
 * List adapter that shows one row per PInfo with its app name, RamUsage text, icon and a checkbox.
 * It writes each checkbox change back into that PInfo's check field: 1 when checked, 0 when
 * unchecked. The caller's ArrayList is kept rather than copied, so after the user interacts, its
 * check values tell which rows were selected.
 */
package epic.app.cleaner.activity;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class CustomAdapter extends BaseAdapter {
	/**
	 * Static, so each new adapter replaces the inflater shared by all instances.
	 */
	private static LayoutInflater inflater = null;
	Context context;
	ArrayList<PInfo> listapp = null;

	public CustomAdapter(Context context, ArrayList<PInfo> listapp) {

		this.listapp = listapp;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		return listapp.size();

	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself rather than the PInfo; callers that need the item must index
		// listapp.
		return position;

	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		final View rowView;

		// A new row is inflated on every call and convertView is ignored, so no row state is
		// reused between positions.
		rowView = inflater.inflate(R.layout.listcustom, null);

		holder.tv = (TextView) rowView.findViewById(R.id.textView1);
		holder.ck = (CheckBox) rowView.findViewById(R.id.ck_app);
		holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
		holder.tv.setText(listapp.get(position).appname);
		holder.tv_trash = (TextView) rowView.findViewById(R.id.tv_dungluong);
		holder.tv_trash.setText(listapp.get(position).RamUsage);
		holder.img.setImageDrawable(listapp.get(position).icon);
		// The checkbox state is set before its listener is attached, so this initial setting does
		// not write back into check.
		if (listapp.get(position).check == 1) {
			holder.ck.setChecked(true);
		} else {
			holder.ck.setChecked(false);
		}
		holder.ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					listapp.get(position).check = 1;
				} else {
					listapp.get(position).check = 0;
				}

			}
		});
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return rowView;

	}

	public class Holder {
		TextView tv;
		CheckBox ck;
		ImageView img;
		TextView tv_trash;
	}

}
