/*
 * Shows CancelTime entries as grid cells holding the time text, with a background picked from each
 * entry's state string. A cell is inflated once and its TextView cached in a HolderView tag. Both
 * new and recycled cells are rebound on every getView call.
 */
package com.torberia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.CancelTime;

import java.util.List;

public class QuXiaoBaoMingTimeAdapter extends BaseAdapter {
	private List<CancelTime> jobslist;
	private Context context;
	private LayoutInflater inflater;

	public QuXiaoBaoMingTimeAdapter(Context context, List<CancelTime> jobslist) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.jobslist = jobslist;
	}

	@Override
	public int getCount() {
		return jobslist.size();
	}

	@Override
	public Object getItem(int position) {
		return jobslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0.
		return 0;
	}

	/**
	 * The NewApi suppression covers View.setBackground, which the platform added in API level 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_for_zhifu_baoming_time_gridview, null);
			holderView = new HolderView();
			holderView.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		CancelTime bean = jobslist.get(position);
		// The time text is set on every call, so a recycled cell never keeps another entry's time.
		holderView.tv_date.setText(bean.getTime());
		// A null state is treated like any other unlisted value and uses
		// gridview_weichuli_selector.
		if (bean.getState() != null) {
			// States "0" and "3" get gv_not_xuanzhong; "1" and any other non-null value get
			// gridview_weichuli_selector. Every branch sets a background, so a recycled cell never
			// shows the previous entry's one.
			if (bean.getState().equals("0")) {
				holderView.tv_date.setBackground(context.getResources()
						.getDrawable(R.drawable.gv_not_xuanzhong));
			} else if (bean.getState().equals("3")) {
				holderView.tv_date.setBackground(context.getResources()
						.getDrawable(R.drawable.gv_not_xuanzhong));
			} else if (bean.getState().equals("1")) {
				holderView.tv_date.setBackground(context.getResources()
						.getDrawable(R.drawable.gridview_weichuli_selector));

			} else {
				holderView.tv_date.setBackground(context.getResources()
						.getDrawable(R.drawable.gridview_weichuli_selector));
			}
		} else {
			holderView.tv_date.setBackground(context.getResources()
					.getDrawable(R.drawable.gridview_weichuli_selector));
		}

		return convertView;
	}

	private class HolderView {
		TextView tv_date;
	}
}
