/*
 * Binds a list of JianZhi jobs to clock-in history rows. getView reuses each row's views through a
 * HolderView tag. It writes the job name, a start-to-deadline period, and the wage joined with its
 * unit text. It then writes either not-yet text or the last clock-in time and count, depending on
 * whether the sign count is the string "0".
 */
package com.torberia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.JianZhi;

import java.util.ArrayList;

public class DakaJiLuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference; getCount and getView read it on every call, so edits to this list show
	 * after the adapter is notified.
	 */
	private ArrayList<JianZhi> jobslist;
	private Handler handler;

	private int page_num = 1;
	private static final int SCANNIN_GREQUEST_CODE = 1;

	public DakaJiLuAdapter(Context context, ArrayList<JianZhi> jobslist,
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
			convertView = inflater
					.inflate(R.layout.item_for_my_dakajilu, null);
			holder = new HolderView();

			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.daka_desc = (TextView) convertView
					.findViewById(R.id.daka_desc);
			holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
			holder.wage = (TextView) convertView.findViewById(R.id.wage);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		JianZhi b = jobslist.get(position);

		holder.tv_title.setText(b.getJobs_name());
		// The period is built from the start time and the deadline joined by fixed text; a null
		// value on either side shows as "null".
		holder.tv_time.setText(b.getStarttime() + "至" + b.getDeadline() + "工作");
		// The amount and its unit text are concatenated with no separator, for example "100"
		// directly followed by the unit.
		holder.wage.setText(b.getWage() + b.getWage_cn());

		// Both branches below test getSign_num, while the shown time comes from getLasttime and
		// the count from getSignnum.
		if ("0".equals(b.getSign_num())) {
			holder.daka_desc.setText("尚未打卡");
		} else {
			holder.daka_desc.setText(b.getLasttime() + " 最后一次打卡");
		}
		if ("0".equals(b.getSign_num())) {
			holder.tv_nums.setText("尚未打卡");
		} else {
			holder.tv_nums.setText("共打卡  " + b.getSignnum() + " 次");
		}
		return convertView;
	}

	private class HolderView {

		private TextView tv_title;
		private TextView tv_time;
		private TextView daka_desc;
		private TextView tv_nums;
		private TextView wage;

	}

	/**
	 * Returns true when the GPS or the network provider is enabled; false only when both are off.
	 */
	public boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络确定的位置
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (gps || network) {
			return true;
		}
		return false;
	}

}
