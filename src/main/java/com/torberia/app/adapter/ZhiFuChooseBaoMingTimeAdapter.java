/*
 * Fills a grid with one cell per CancelTime, showing its time on a background chosen from its
 * state. Cells are recycled through a HolderView kept in the view's tag.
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

public class ZhiFuChooseBaoMingTimeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CancelTime> jobslist;
	private Context context;

	public ZhiFuChooseBaoMingTimeAdapter(Context context,
			List<CancelTime> mCancelTimeList) {
		this.context=context;
		inflater = LayoutInflater.from(context);
		jobslist = mCancelTimeList;
	}

	@Override
	public int getCount() {
		return jobslist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the CancelTime itself.
		return jobslist.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every cell reports id 0.
		return 0;
	}

	/**
	 * View.setBackground was added in API 16; the annotation silences lint's check for it.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (null == convertView) {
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

		holderView.tv_date.setText(bean.getTime());// 第几天

		// State "0" and "3" use gv_not_xuanzhong, and "1" or anything else uses gridview_selector.
		// A null state also uses gridview_selector.
		holderView.tv_date.setBackground(context.getResources().getDrawable(
				R.drawable.gridview_selector));
		// The default background is set before this check so a recycled cell never keeps the
		// background of the entry it showed before.
		if (bean.getState() != null) {
			if (bean.getState().equals("0")) {
				holderView.tv_date.setBackground(context.getResources().getDrawable(
						R.drawable.gv_not_xuanzhong));
				
			} else if (bean.getState().equals("3")) {
				holderView.tv_date.setBackground(context.getResources().getDrawable(
						R.drawable.gv_not_xuanzhong));
			} else if (bean.getState().equals("1")) {
				holderView.tv_date.setBackground(context.getResources().getDrawable(
						R.drawable.gridview_selector));
			}else{
				holderView.tv_date.setBackground(context.getResources().getDrawable(
						R.drawable.gridview_selector));
			}
		}		
		return convertView;
	}

	/**
	 * Holds the single date label that is looked up once per inflated cell.
	 */
	private class HolderView {
		private TextView tv_date;
	}
}
