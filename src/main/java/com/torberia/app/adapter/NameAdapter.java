package com.torberia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvabex.R;

import java.util.List;

/**
 * One name per row (the row layout's tv_name) over the caller's list, kept by reference.
 */
abstract class NameAdapter<T> extends BaseAdapter {
	private LayoutInflater inflater;
	private List<T> list;
	private int layout;

	NameAdapter(Context context, List<T> list, int layout) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.layout = layout;
	}

	/** The name a row shows for this item. */
	protected abstract String name(T item);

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
			convertView = inflater.inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(name(list.get(position)));
		return convertView;
	}
}
