/*
 * Offers a list of strings as checkable rows in which position 0 acts as a select-all toggle for
 * the rest. The constructor builds mChecked, one flag per entry, and may preselect entries from a
 * comma-separated string. Click listeners keep mChecked and resultlist in step, and getResult
 * joins resultlist for the caller. Each getView call inflates a fresh row, so a row's checkbox
 * state comes only from mChecked.
 */
package com.torberia.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvabex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyListJobIntAdapter extends BaseAdapter {

	private List<String> listPerson;
	/**
	 * Holds the chosen entries in the order they were added; clicks on position 0 never put entry
	 * 0 here.
	 */
	private List<String> resultlist;
	private HashMap<Integer, View> map = new HashMap<Integer, View>();
	private Context mContext;
	/**
	 * Same index as listPerson: flag i belongs to entry i.
	 */
	private List<Boolean> mChecked;
	private List<CheckBox> chbx;
	private String[] values;
	private String result = "";

	public MyListJobIntAdapter(List<String> list, Context context,
			String nowvalues) {
		this.listPerson = list;
		this.mContext = context;
		this.mChecked = new ArrayList<Boolean>();
		this.resultlist = new ArrayList<String>();
		this.chbx = new ArrayList<CheckBox>();
		for (int i = 0; i < list.size(); i++) {
			mChecked.add(false);
		}
		// Only a value containing a comma preselects anything. For example, "a,b" gives ["a","b"],
		// while a single value with no comma is ignored. A value not in the list makes indexOf
		// give -1, so set throws and the catch skips both the flag and the resultlist entry.
		if (nowvalues.contains(",")) {
			values = nowvalues.split(",");
			if (values.length <= listPerson.size()) {
				for (int i = 0; i < values.length; i++) {
					try {
						mChecked.set(listPerson.indexOf(values[i]), true);
						resultlist.add(values[i]);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return listPerson.size();
	}

	@Override
	public Object getItem(int position) {
		return listPerson.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int p = position;
		Log.e("MainActivity", "position1 = " + position);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		View curView = inflater.inflate(R.layout.item_myjobint, null);
		holder = new ViewHolder();
		holder.selected = (CheckBox) curView.findViewById(R.id.select_cb);
		holder.name = (TextView) curView.findViewById(R.id.yx_name);
		map.put(position, curView);
		// Pads chbx with nulls so set(position) stays in range when rows are drawn out of order;
		// position 5 drawn first grows an empty list to six entries.
		while (chbx.size() <= position) {
			chbx.add(null);
		}
		chbx.set(position, holder.selected);
		holder.selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				// Checking position 0 sets every flag and refills resultlist with every entry from
				// index 1 on; unchecking clears both. notifyDataSetInvalidated redraws the rows so
				// their checkboxes follow mChecked.
				if (p == 0) {
					if (cb.isChecked()) {
						mChecked.set(0, true);
						resultlist.clear();
						for (int i = 1; i < listPerson.size(); i++) {
							resultlist.add(listPerson.get(i));
							mChecked.set(i, true);
						}
						notifyDataSetInvalidated();
					} else {
						mChecked.set(0, false);
						for (int i = 1; i < listPerson.size(); i++) {
							resultlist.clear();
							mChecked.set(i, false);
						}
						notifyDataSetInvalidated();
					}
				} else {
					System.out.println("==resultlist==" + resultlist.size()
							+ "===listPerson===" + listPerson.size());
					mChecked.set(p, cb.isChecked());
					if (cb.isChecked()) {
						resultlist.add(listPerson.get(position));
						// With n entries, n-1 picks means every row after position 0 is chosen, so
						// the toggle is turned on; with 4 entries the third pick sets flag 0.
						if (resultlist.size() == listPerson.size() - 1) {
							mChecked.set(0, true);
							notifyDataSetInvalidated();
						}
					} else {
						// The size is checked before the removal, so leaving a full set of n-1
						// picks clears flag 0.
						if (resultlist.size() == listPerson.size() - 1) {
							mChecked.set(0, false);
							notifyDataSetInvalidated();
						}
						resultlist.remove(listPerson.get(position));
					}
				}
			}
		});
		curView.setTag(holder);
		// setChecked does not fire the OnClickListener, so restoring the state here does not
		// change resultlist.
		holder.selected.setChecked(mChecked.get(position));
		holder.name.setText(listPerson.get(position));
		return curView;
	}

	/**
	 * Puts a comma after each entry: ["a","b"] gives "a,b," and an empty list gives "".
	 */
	public String getResult() {
		result = "";
		for (int i = 0; i < resultlist.size(); i++) {
			result = result + resultlist.get(i) + ",";
		}
		return result;
	}

}
