/*
 * Binds a list of DaKaDetail clock-in records to detail rows showing the time, address and method
 * text. The record's sign_way code decides two things: whether the detail link is shown and
 * whether the place row is shown. Tapping the link starts DakaLookDetailActivity with the whole
 * record passed as an extra.
 */
package com.torberia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.DaKaDetail;
import com.torberia.app.ui.my.DakaLookDetailActivity;

import java.util.ArrayList;

public class DakaJiLuDetailAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<DaKaDetail> jobslist;
	private Handler handler;

	private int page_num = 1;
	private static final int SCANNIN_GREQUEST_CODE = 1;

	public DakaJiLuDetailAdapter(Context context, ArrayList<DaKaDetail> jobslist,
			Handler handler, Activity activity) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.jobslist = jobslist;
		this.handler = handler;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_for_my_dakajilu_detail, null);
			holder = new HolderView();

			holder.look_detail = (TextView) convertView.findViewById(R.id.look_detail);
			holder.daka_time = (TextView) convertView.findViewById(R.id.daka_time);
			holder.daka_place = (TextView) convertView.findViewById(R.id.daka_place);
			holder.daka_way = (TextView) convertView.findViewById(R.id.daka_way);
			holder.rl_place = (RelativeLayout) convertView.findViewById(R.id.rl_place);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Final so the click listener captures this row's record; the listener is replaced on
		// every bind, so a recycled row always opens its current item.
		final DaKaDetail bean = jobslist.get(position);

		holder.daka_time.setText(bean.getSign_time());
		holder.daka_place.setText(bean.getSign_address());
		holder.daka_way.setText(bean.getSign_way_cn());
		// The code "2" hides the detail link and "1" shows the place row. Any other code, for
		// example "3" or null, shows the link and hides the place row.
		if ("2".equals(bean.getSign_way())) {
			holder.look_detail.setVisibility(View.GONE);
		} else {
			holder.look_detail.setVisibility(View.VISIBLE);
		}
		if ("1".equals(bean.getSign_way())) {
			holder.rl_place.setVisibility(View.VISIBLE);
		} else {
			holder.rl_place.setVisibility(View.GONE);
		}
		holder.look_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DakaLookDetailActivity.class);
				// Passing the object as an extra requires DaKaDetail to be Serializable or
				// Parcelable; the target activity reads it under the key "bean".
				intent.putExtra("bean", bean);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	private class HolderView {
		
		private TextView look_detail;
		private TextView daka_time;
		private TextView daka_place,daka_way;
		private RelativeLayout rl_place;
	}
}
