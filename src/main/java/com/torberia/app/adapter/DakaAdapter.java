/*
 * Binds a list of JianZhi jobs to clock-in rows and wires each row's buttons. getView writes the
 * job name, the apply time and the clock-in count. It writes a last-clock-in line or a not-yet
 * text, depending on whether the sign count is the string "0". It always hides the QR row and
 * shows the location row. The location and photo buttons start their activities with the job id
 * and group id. The finish button opens a ConfirmDialog that carries the shared Handler.
 */
package com.torberia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.JianZhi;
import com.torberia.app.ui.my.DakaActivity;
import com.torberia.app.ui.my.DakaBaiduMapActivity;
import com.torberia.app.ui.my.DakaPhotoActivity;
import com.torberia.app.widget.ConfirmDialog;

import java.util.ArrayList;

public class DakaAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<JianZhi> jobslist;
	/**
	 * Passed to every ConfirmDialog opened from the finish button; the dialog receives this
	 * Handler together with the job id.
	 */
	private Handler handler;

	private DakaActivity activity;
	private int page_num = 1;
	private static final int SCANNIN_GREQUEST_CODE = 1;

	public DakaAdapter(Context context, ArrayList<JianZhi> jobslist,
			Handler handler, Activity activity) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.jobslist = jobslist;
		this.handler = handler;
		// The cast requires the caller to pass a DakaActivity; any other Activity type throws
		// ClassCastException here.
		this.activity = (DakaActivity) activity;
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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_for_my_daka, null);
			holder = new HolderView();

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.location_daka = (TextView) convertView.findViewById(R.id.location_daka);
			holder.erwei_daka = (TextView) convertView.findViewById(R.id.erwei_daka);
			holder.photo_daka = (TextView) convertView.findViewById(R.id.photo_daka);
			holder.wangong = (TextView) convertView.findViewById(R.id.wangong);
			holder.daka_desc = (TextView) convertView.findViewById(R.id.daka_desc);
			holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
			holder.erwei_ll = (LinearLayout) convertView.findViewById(R.id.erwei_ll);
			holder.dingwei_ll = (LinearLayout) convertView.findViewById(R.id.dingwei_ll);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		JianZhi b = jobslist.get(position);

		holder.tv_title.setText(b.getJobs_name());
		holder.tv_time.setText(b.getApply_time() + " 报名");
		
		// The count is compared as the string "0". Any other value, null included, takes the count
		// branch; for example "3" puts 3 into the count text.
		if ("0".equals(b.getSign_num())) {
			holder.tv_nums.setText("尚未打卡");
		} else {
			holder.tv_nums.setText("共打卡  " + b.getSign_num() + " 次");
		}
		
		// Visibility is set again on every bind because rows are recycled; the QR row is always
		// hidden and the location row is always shown.
		holder.erwei_ll.setVisibility(View.GONE);
		holder.dingwei_ll.setVisibility(View.VISIBLE);
		if ("0".equals(b.getSign_num())) {
			holder.daka_desc.setText("尚未打卡");
		} else {
			holder.daka_desc.setText(b.getSign_last_time() + " 最后一次打卡");
		}

		holder.location_daka.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The list is read when the button is tapped, using the captured position, so the
				// id comes from the list's contents at tap time. It is sent as the int extra
				// "jobid" with "groupid" beside it.
				int jobid = jobslist.get(position).getId();
				Intent intent = new Intent(context,
						DakaBaiduMapActivity.class);
				intent.putExtra("jobid", jobid);
				intent.putExtra("groupid", jobslist.get(position).getGroup_id());
				context.startActivity(intent);
			}
		});
		
		holder.photo_daka.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same two extras as the location button, sent to the photo clock-in screen
				// instead.
				int jobid = jobslist.get(position).getId();
				Intent intent = new Intent(context,
						DakaPhotoActivity.class);
				intent.putExtra("jobid", jobid);
				intent.putExtra("groupid", jobslist.get(position).getGroup_id());
				context.startActivity(intent);
			}
		});
		
		holder.wangong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int jobid = jobslist.get(position).getId();
				// The dialog gets the job id, the adapter's Handler and the ConfirmDialog.wangong
				// mode constant; what happens on confirm is decided inside ConfirmDialog.
				ConfirmDialog dialog = new ConfirmDialog(context,
						"您确定完成该职位的工作了吗？", jobid, handler,
						ConfirmDialog.wangong);
				dialog.init();
			}
		});
		return convertView;
	}

	private class HolderView {

		private TextView tv_title;
		private TextView tv_time;
		private TextView daka_desc;
		private LinearLayout erwei_ll;
		private LinearLayout dingwei_ll;
		private TextView location_daka;
		private TextView erwei_daka;
		private TextView photo_daka;
		private TextView wangong;
		private TextView tv_nums;

	}

	/**
	 * Returns true when either the GPS or the network location provider is enabled, and false only
	 * when both are off.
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
