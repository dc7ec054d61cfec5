/*
 * Gives a list one row per string in lists, each row inflated from jobs_list_item. getView looks
 * up the row's layouts and text views once and stores them in a ViewHolder tag. Neither getView
 * nor anything else here writes into those views or reads the strings, so every row appears as
 * inflated. Only the size of lists affects what is shown.
 */
package com.torberia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;

import java.util.ArrayList;

public class StringAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> lists;
	private int shoucang = 0;
	private int toudi = 0;

	public StringAdapter(Context context, ArrayList<String> beans) {
		this.mContext = context;
		this.lists = beans;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Lookups run only for a newly inflated row; a recycled convertView is returned as it is,
		// with its tag already set.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.jobs_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.rl_shoucang = (RelativeLayout) convertView
					.findViewById(R.id.rl_shoucang);
			holder.rl_toudi = (RelativeLayout) convertView
					.findViewById(R.id.rl_toudi);
			holder.tv_shoucang = (TextView) convertView
					.findViewById(R.id.tv_shoucang);
			holder.tv_toudi = (TextView) convertView
					.findViewById(R.id.tv_toudi);
			holder.ic_shoucang = (TextView) convertView
					.findViewById(R.id.ic_shoucang);
			holder.ic_toudi = (TextView) convertView
					.findViewById(R.id.ic_toudi);
			// This id comes from the caldroid library's R class rather than the app's R, so the
			// lookup finds a view only if jobs_list_item uses that id.
			holder.title = (TextView) convertView.findViewById(com.caldroid.R.id.title);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.wage_tv = (TextView) convertView.findViewById(R.id.wage_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.apply_tv = (TextView) convertView.findViewById(R.id.apply_tv);
			holder.address_tv = (TextView) convertView
					.findViewById(R.id.address_tv);
			holder.addtime_tv = (TextView) convertView
					.findViewById(R.id.addtime_tv);
			holder.company_name = (TextView) convertView
					.findViewById(R.id.company_name);
			holder.company_icon = (TextView) convertView
					.findViewById(R.id.company_icon);
			convertView.setTag(holder);

		}

		return convertView;

	}

	/**
	 * Keeps one reference per looked-up child so code holding the row can reach them through
	 * getTag without searching again.
	 */
	class ViewHolder {
		RelativeLayout rl_shoucang;
		RelativeLayout rl_toudi;
		TextView tv_shoucang;
		TextView tv_toudi;
		TextView ic_shoucang;
		TextView ic_toudi;
		TextView title;
		TextView title_tv;
		TextView wage_tv;
		TextView time_tv;
		TextView apply_tv;
		TextView address_tv;
		TextView addtime_tv;
		TextView company_name;
		TextView company_icon;
	}
}
