/*
 * Shows a list of JianZhi records as rows of job name, company name and apply time, one row per
 * list entry in list order. getView inflates item_for_jianzhi_history for a new row and caches its
 * three TextViews in a HolderView tag, so a recycled row skips the findViewById lookups.
 */
package com.torberia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.JianZhi;

import java.util.List;

public class MyJianZhiHistoryAdapter extends BaseAdapter {
	private List<JianZhi> beans;
	private Context context;
	private LayoutInflater inflater;

	public MyJianZhiHistoryAdapter(Context context, List<JianZhi> beans) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// A recycled convertView already carries the HolderView set at its first inflation, so
		// only a null one needs inflating.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_for_jianzhi_history,
					null);
			holderView = new HolderView();
			holderView.leixing_tv = (TextView) convertView
					.findViewById(R.id.leixing_tv);
			holderView.company_name = (TextView) convertView
					.findViewById(R.id.company_name);
			holderView.data_tv = (TextView) convertView
					.findViewById(R.id.data_tv);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// Binding runs on both paths so a recycled row shows this position's entry and not the one
		// it last held.
		JianZhi entity = beans.get(position);
		holderView.leixing_tv.setText(entity.getJobs_name());
		holderView.company_name.setText(entity.getCompany_name());
		holderView.data_tv.setText(entity.getApply_time());
		return convertView;
	}

	private class HolderView {
		TextView leixing_tv;
		TextView company_name;
		TextView data_tv;
	}
}
