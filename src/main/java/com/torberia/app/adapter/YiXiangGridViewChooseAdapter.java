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
 * Job-intention words of the guide page, one tag per grid cell. The host toggles a cell's
 * activated state (drawn as chosen) on item click and keeps the choice itself.
 */
public class YiXiangGridViewChooseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> list;

	public YiXiangGridViewChooseAdapter(Context context, List<String> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
			convertView = inflater.inflate(R.layout.item_search_tag_adapter, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position));
		return convertView;
	}
}
