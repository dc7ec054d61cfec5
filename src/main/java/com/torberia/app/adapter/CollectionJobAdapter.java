/*
 * Shows saved job entries in a list and keeps a checked flag for each row, for use in a selection
 * mode. mChecked starts all false. setAllChoose, setAllNotChoose and setIsShowChoose(false) each
 * rebuild it whole, sized to the current list. getView shows the checkboxes only while selection
 * mode is on, binds the job fields and badge visibility, and writes checkbox clicks back into
 * mChecked by position. mChecked is public, so outside code can read or replace the flags. No
 * method here redraws the list, so a change of mode shows only after the list is refreshed.
 */
package com.torberia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.bean.Jobs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectionJobAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Jobs> lists;
	private int shoucang = 0;
	private int toudi = 0;
	private boolean isShowChoose = false;
	/**
	 * Holds one Boolean per list position, where index i matches lists.get(i). Its size follows
	 * the list only when it is rebuilt.
	 */
	public List<Boolean> mChecked;
	
	public CollectionJobAdapter(Context context, ArrayList<Jobs> beans) {
		mContext = context;
		lists = beans;
		mChecked = new ArrayList<Boolean>();
		for (int i = 0; i < beans.size(); i++) {
			boolean b = false;
			mChecked.add(b);
		}
	}

	/**
	 * Turning selection on keeps the existing flags. Turning it off clears every flag, so no row
	 * starts checked the next time selection opens.
	 */
	public void setIsShowChoose(boolean b) {
		this.isShowChoose = b;
		if (!isShowChoose) {
			mChecked = new ArrayList<Boolean>();
			for (int i = 0; i < lists.size(); i++) {
				boolean b1 = false;
				mChecked.add(b1);
			}
		}
	}
	/**
	 * Enters selection mode with every current row unchecked.
	 */
	public void setAllNotChoose() {
		this.isShowChoose = true;
		mChecked = new ArrayList<Boolean>();
		for (int i = 0; i < lists.size(); i++) {
			boolean b1 = false;
			mChecked.add(b1);
		}
	}

	/**
	 * Enters selection mode and rebuilds the flags as all true, one per current row.
	 */
	public void setAllChoose() {
		this.isShowChoose = true;
		if (isShowChoose) {
			mChecked = new ArrayList<Boolean>();
			for (int i = 0; i < lists.size(); i++) {
				boolean b1 = true;
				mChecked.add(b1);
			}
		}
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Jobs entry, and getItemId returns the same
		// number.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when none is recycled. Every child view is cached in a
		// ViewHolder set as the row's tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.collect_jobs_list_item,
					null);
			holder = new ViewHolder();
			holder.rl_shoucang = (RelativeLayout) convertView
					.findViewById(R.id.rl_shoucang);
			holder.rl_toudi = (RelativeLayout) convertView
					.findViewById(R.id.rl_toudi);
			holder.tv_shoucang = (TextView) convertView
					.findViewById(R.id.tv_shoucang);
			holder.tv_toudi = (TextView) convertView
					.findViewById(R.id.tv_toudi);
			holder.ic_shoucang = (TextView) convertView // 收藏 m 底图
					.findViewById(R.id.ic_shoucang);
			holder.ic_toudi = (TextView) convertView // 投递 m 底图
					.findViewById(R.id.ic_toudi);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.title_tv = (TextView) convertView // 职位title
					.findViewById(R.id.title_tv);
			holder.wage_tv = (TextView) convertView // 职位工资
					.findViewById(R.id.wage_tv);
			holder.time_tv = (TextView) convertView // 开始结束 时间
					.findViewById(R.id.time_tv);
			holder.apply_tv = (TextView) convertView // 职位申请 instition_type
					.findViewById(R.id.apply_tv);
			holder.address_tv = (TextView) convertView // 地址 公司地址
					.findViewById(R.id.address_tv);
			holder.company_name = (TextView) convertView // 公司名称
					.findViewById(R.id.company_name);
			holder.company_icon = (TextView) convertView // 公司图标
					.findViewById(R.id.company_icon);
			holder.company_baozhang = (TextView) convertView // 保障
					.findViewById(R.id.company_baozhang);
			holder.ic_guanfang = (TextView) convertView // 官方
					.findViewById(R.id.ic_guanfang);
			holder.ic_zhiding = (TextView) convertView // 置顶
					.findViewById(R.id.zhiding);
			holder.tv_yijieshu = (TextView) convertView // 已结束
					.findViewById(R.id.tv_yijieshu);
			holder.rl_left = (RelativeLayout) convertView
					.findViewById(R.id.rl_left);
			holder.wage_desc = (TextView) convertView // 结算方式
					.findViewById(R.id.wage_desc);
			holder.jiaji = (TextView) convertView // 加急岗位
					.findViewById(R.id.jiaji);
			holder.ic_vip = (TextView) convertView
					.findViewById(R.id.ic_vip);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.ic_ticheng = (TextView) convertView
					.findViewById(R.id.ic_ticheng);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Jobs jobs = lists.get(position);
		// Visibility is set both ways on every bind, because a recycled row may come from the
		// other mode.
		if (isShowChoose) {
			holder.cb.setVisibility(View.VISIBLE);
		} else {
			holder.cb.setVisibility(View.GONE);
		}
		// A null image path cancels any pending load on this recycled view before the launcher
		// icon is set, so a late load cannot overwrite it.
		if (jobs.getCategory_img() != null) {
			imageLoader.displayImage(AppConfig.url("http://203.0.113.10/app/mobile" + jobs.getCategory_img()),
					holder.iv, imageOptions, null);
		} else {
			imageLoader.cancelDisplayTask(holder.iv);
			holder.iv.setImageResource(R.drawable.ic_launcher);
		}
		holder.title_tv.setText(jobs.getJobs_name());
		// Start time and deadline are joined with a fixed separator character, and null values
		// appear as the text "null".
		holder.time_tv.setText(jobs.getStarttime() + "至" + jobs.getDeadline());
		holder.wage_tv.setText(jobs.getWage());
		holder.wage_tv.getPaint().setFakeBoldText(true);
		holder.wage_desc.setText(jobs.getWage_cn());
		// The commission badge shows only for the value "1". A null or any other value hides it.
		if (jobs.getIs_commission() != null) {
			if (jobs.getIs_commission().equals("1")) {
				holder.ic_ticheng.setVisibility(View.VISIBLE);
			} else {
				holder.ic_ticheng.setVisibility(View.GONE);
			}
		} else {
			holder.ic_ticheng.setVisibility(View.GONE);
		}
		// jiaji shows only for "1". A null or any other value hides it.
		if (jobs.getJiaji() != null) {
			if (jobs.getJiaji().equals("1")) {
				holder.jiaji.setVisibility(View.VISIBLE);
			} else {
				holder.jiaji.setVisibility(View.GONE);
			}
		} else {
			holder.jiaji.setVisibility(View.GONE);
		}
		holder.address_tv.setText(jobs.getAddress());
		if (jobs.getGuan() == 1) {
			holder.ic_guanfang.setVisibility(View.VISIBLE);
		} else {
			holder.ic_guanfang.setVisibility(View.GONE);
		}
		// Comparing from the literal side means a null istop just hides the badge.
		if ("1".equals(jobs.getIstop())) {
			holder.ic_zhiding.setVisibility(View.VISIBLE);
		} else {
			holder.ic_zhiding.setVisibility(View.GONE);
		}
		// A new listener is attached on each bind so it captures this row's final position. A
		// click stores the box's new checked state in mChecked at that index.
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				if (cb.isChecked()) {
					mChecked.set(position, true);
				} else {
					mChecked.set(position, false);
				}
			}
		});
		// Rows beyond the end of mChecked are skipped here, so they keep the checked state the
		// recycled box already had.
		if(position<mChecked.size()){
			holder.cb.setChecked(mChecked.get(position));
		}
		
		return convertView;
	}

	/**
	 * One shared loader instance for all rows. Both fields are set by their initialisers, which
	 * run before the constructor body.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Images are cached in memory and on disc, so rows scrolled back into view reuse them without
	 * reloading.
	 */
	public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).build();

	class ViewHolder {
		ImageView iv;
		TextView title;
		TextView title_tv;
		TextView wage_tv;
		TextView wage_desc;
		TextView jiaji;
		TextView time_tv;
		TextView apply_tv;
		TextView address_tv;
		TextView apply_desc;
		TextView company_name;
		TextView company_icon;
		TextView company_baozhang;
		TextView ic_guanfang;
		TextView ic_zhiding;
		TextView ic_shoucang;
		TextView ic_toudi;
		TextView ic_ticheng;
		TextView ic_vip;
		TextView tv_yijieshu;
		TextView tv_shoucang;
		TextView tv_toudi;
		RelativeLayout rl_left;
		RelativeLayout rl_shoucang;
		RelativeLayout rl_toudi;
		CheckBox cb;

	}

}
