package com.torberia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.JianZhi;

import java.util.ArrayList;

/**
 * The credit page's job record: each job done with its company, dates and wage.
 */
public class MyJiFenAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<JianZhi> list;

	public MyJiFenAdapter(Context context, ArrayList<JianZhi> list) {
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
		HolderView holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_jifen_adapter, parent, false);
			holderView = new HolderView();
			holderView.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holderView.wage_tv = (TextView) convertView.findViewById(R.id.wage_tv);
			holderView.company_name = (TextView) convertView.findViewById(R.id.company_name);
			holderView.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		JianZhi bean = list.get(position);
		holderView.title_tv.setText(text(bean.getJobs_name()));
		holderView.wage_tv.setText(text(bean.getWage()) + text(bean.getWage_cn()));
		holderView.company_name.setText(text(bean.getCompany_name()));
		holderView.time_tv.setText("工作时间：" + text(bean.getStarttime()) + "至" + text(bean.getDeadline()));
		return convertView;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private class HolderView {
		TextView title_tv;
		TextView wage_tv;
		TextView company_name;
		TextView time_tv;
	}
}
