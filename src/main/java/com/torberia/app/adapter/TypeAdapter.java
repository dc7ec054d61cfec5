package com.torberia.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.Dictionary;

import java.util.List;

/**
 * Dictionary names (job type, nature, sort, school, education), one per row. Every row of the list
 * is shown, because the host maps a tapped position straight back to its own list.
 */
public class TypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Dictionary> list;
	/**
	 * true (the two-argument form) centres the names; false lines them up on the left.
	 */
	private boolean isCenter = true;

	public TypeAdapter(List<Dictionary> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public TypeAdapter(List<Dictionary> list, Context context, boolean isCenter) {
		this(list, context);
		this.isCenter = isCenter;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_text_list_adapter, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
		tv.setGravity(isCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tv.setText(list.get(position).getC_name());
		return convertView;
	}
}
