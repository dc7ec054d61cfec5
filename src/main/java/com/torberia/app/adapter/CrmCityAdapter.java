package com.torberia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.CRMCity;

import java.util.List;

/**
 * Area names of the CRM area table (résumé place picker), one per row.
 */
public class CrmCityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CRMCity> list;

	public CrmCityAdapter(List<CRMCity> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
		return convertView;
	}
}
