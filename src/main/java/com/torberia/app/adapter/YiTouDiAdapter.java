/*
 * Shows a list of Jobs in reused rows. Each row has the category, name, date range, wage, head
 * count and address, a date label chosen by audit, and badges for official, urgent, pinned and
 * status. Rows are recycled through a ViewHolder stored as the view's tag, so each bind has to set
 * every view it touches in both branches. Tapping 投递 or 收藏 posts a request through HttpUtil with a
 * URL from WebUrlUtil, and the reply target is the handler field. toudiIds and shoucangIds are
 * keyed by job id as a string, are shared by all rows, and last as long as the adapter.
 */
package com.torberia.app.adapter;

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
import com.torberia.app.bean.CancelTime;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.SucGetCollectionJobSuccess;
import com.torberia.app.ui.zhiwei.QuXiaoBaoMingActivity;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.WebUrlUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class YiTouDiAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference; getCount and getView read it live.
	 */
	private ArrayList<Jobs> lists;
	/**
	 * Stays null when the two-argument constructor is used; it is passed to every HttpUtil post
	 * below.
	 */
	private Handler handler;
	/**
	 * Ids of jobs treated as collected; the 收藏 button adds or removes an id on each tap.
	 */
	private HashSet<String> shoucangIds = new HashSet<String>();
	/**
	 * Ids of jobs already applied for; entries are only ever added.
	 */
	private HashSet<String> toudiIds = new HashSet<String>();
	private int flag = 0;
	/**
	 * Chooses which date fills addtime_tv; 1 unless setAudit changes it.
	 */
	private int audit=1;
	public YiTouDiAdapter(Context mContext, ArrayList<Jobs> lists) {
		super();
		this.mContext = mContext;
		this.lists = lists;
	}
	public YiTouDiAdapter(Context mContext, ArrayList<Jobs> lists,Handler handler) {
		super();
		this.mContext = mContext;
		this.lists = lists;
		this.handler=handler;
	}
	public void setAudit(int audit){
		// Rows pick up the new value only the next time they are bound.
		this.audit=audit;
	}
	@Override
	public int getCount() {

		return lists.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position boxed, not the Jobs entry.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A recycled row arrives with its holder in the tag, so the findViewById lookups run only
		// for newly inflated rows.
		if (convertView == null) {

			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.myjianzhi_list_item, null);
			holder = new ViewHolder();
			holder.rl_shoucang = (RelativeLayout) convertView.findViewById(R.id.rl_shoucang);
			holder.rl_toudi = (RelativeLayout) convertView.findViewById(R.id.rl_toudi);
			holder.tv_shoucang = (TextView) convertView.findViewById(R.id.tv_shoucang);
			holder.tv_toudi = (TextView) convertView.findViewById(R.id.tv_toudi);

			holder.ic_shoucang = (TextView) convertView.findViewById(R.id.ic_shoucang);
			holder.ic_toudi = (TextView) convertView.findViewById(R.id.ic_toudi);

			// This id comes from the com.caldroid R class, not the app's R.
			holder.title = (TextView) convertView.findViewById(com.caldroid.R.id.title);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.wage_tv = (TextView) convertView.findViewById(R.id.wage_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.apply_tv = (TextView) convertView.findViewById(R.id.apply_tv);
			holder.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
			holder.addtime_tv = (TextView) convertView.findViewById(R.id.addtime_tv);
			holder.company_name = (TextView) convertView.findViewById(R.id.company_name);
			holder.ic_guanfang = (TextView) convertView.findViewById(R.id.ic_guanfang);
			holder.ic_zhiding = (TextView) convertView.findViewById(R.id.zhiding);
			holder.tv_yijieshu = (TextView) convertView.findViewById(R.id.tv_yijieshu);
			holder.cancel_baoming = (TextView) convertView.findViewById(R.id.cancel_baoming);

			// 报名人数和
			holder.apply_desc = (TextView) convertView.findViewById(R.id.apply_desc);
			holder.rl_left = (RelativeLayout) convertView.findViewById(R.id.rl_left);
			holder.wage_desc = (TextView) convertView.findViewById(R.id.wage_desc);
			holder.jiaji = (TextView) convertView.findViewById(R.id.jiaji);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Everything below overwrites the recycled row's contents with this job's data.
		final Jobs jobs = lists.get(position);
		// 隐藏取消报名按钮
		holder.cancel_baoming.setVisibility(View.GONE);
		holder.title.setText(jobs.getCategory());
		holder.title_tv.setText(jobs.getJobs_name());
		// Joins start and deadline with 至; for example, start A and deadline B give "A至B".
		holder.time_tv.setText(jobs.getStarttime() + "至" + jobs.getDeadline());
		holder.wage_tv.setText(jobs.getWage());
		holder.wage_tv.getPaint().setFakeBoldText(true);
		holder.wage_desc.setText(jobs.getWage_cn());
		// An amount of "0" shows 不限 and hides apply_desc; null or any other value shows the raw
		// amount with apply_desc.
		if (jobs.getAmount() != null && jobs.getAmount().equals("0")) {
			holder.apply_tv.setText("不限");
			holder.apply_desc.setVisibility(View.GONE);
			holder.apply_tv.getPaint().setFakeBoldText(true);
		} else {
			holder.apply_tv.setText(jobs.getAmount());
			holder.apply_desc.setVisibility(View.VISIBLE);
			holder.apply_tv.getPaint().setFakeBoldText(true);
		}
		holder.address_tv.setText(jobs.getAddress());

		// 1 shows the apply time with 投递, 2 the start time with 上岗, 3 the deadline with 完工, and
		// any other value the payment time with 结束.
		if(audit==1){
			holder.addtime_tv.setText(jobs.getApply_time()+"投递");
		}else if(audit==2){
			holder.addtime_tv.setText(jobs.getStarttime()+"上岗");
		}else if(audit==3){
			holder.addtime_tv.setText(jobs.getDeadline()+"完工");
		}else{
			holder.addtime_tv.setText(jobs.getPayment_time()+"结束");
		}

		if (jobs.getGuan() == 1) {
			holder.ic_guanfang.setVisibility(View.VISIBLE);
		} else {
			holder.ic_guanfang.setVisibility(View.GONE);
		}
		// Only "1" shows the urgent badge; null or any other value hides it.
		if (jobs.getJiaji() != null) {
			if (jobs.getJiaji().equals("1")) {
				holder.jiaji.setVisibility(View.VISIBLE);
			} else {
				holder.jiaji.setVisibility(View.GONE);
			}
		} else {
			holder.jiaji.setVisibility(View.GONE);
		}

		// Calling equals on the literal makes a null istop or end count as not "1".
		if ("1".equals(jobs.getIstop())) {
			holder.ic_zhiding.setVisibility(View.VISIBLE);
		} else {
			holder.ic_zhiding.setVisibility(View.GONE);
		}
		// The ended state is tested first, so a job that is both ended and full shows gray with
		// the ended background.
		if ("1".equals(jobs.getEnd())) {
			holder.title.setTextColor(mContext.getResources().getColor(R.color.zhiwei_gray));
			holder.rl_left.setBackgroundResource(R.drawable.yijieshu);// 已结束
		} else {
			if ("1".equals(jobs.getJob_full())) {
				holder.title.setTextColor(mContext.getResources().getColor(R.color.zhiwei_red));
				holder.rl_left.setBackgroundResource(R.drawable.yizhaoman);// 已招满
			} else {
				holder.title.setTextColor(mContext.getResources().getColor(R.color.zhiwei_blue));
				holder.rl_left.setBackgroundResource(R.drawable.baomingzhong);// 报名中
			}
		}

		// 投递
		holder.rl_toudi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 投递 sends once for each job, and 收藏 alternates between action 1 and 2 for each
				// job.
				if (toudiIds.add(jobs.getId() + "")) {
					new HttpUtil<SucGetCollectionJobSuccess>().postAccessServer(mContext,
							WebUrlUtil.applyJobs(jobs.getId(), 1, "", "", mContext, "", ""), handler,
							SucGetCollectionJobSuccess.class, 1, 1);
				}
			}
		});
		// 收藏
		holder.rl_shoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The set starts empty, so the first tap on each job after the adapter is built
				// sends action 1; for example, three taps send 1, 2, 1.
				if (shoucangIds.add(jobs.getId() + "")) {
					new HttpUtil<SucGetCollectionJobSuccess>().postAccessServer(mContext,
							WebUrlUtil.collectOrDelJobs(jobs.getId() + "", 1, mContext), handler,
							SucGetCollectionJobSuccess.class, 1, 1);
				} else {
					shoucangIds.remove(jobs.getId() + "");
					new HttpUtil<SucGetCollectionJobSuccess>().postAccessServer(mContext,
							WebUrlUtil.collectOrDelJobs(jobs.getId() + "", 2, mContext), handler,
							SucGetCollectionJobSuccess.class, 1, 1);
				}
			}
		});
		return convertView;
	}

	/**
	 * 跳转到取消报名页面
	 * 
	 * @param j
	 */
	private void startQuXiaoBaoMingActivity(Jobs j) {
		Intent intent = new Intent(mContext, QuXiaoBaoMingActivity.class);
		// The cancel_time extra is added only for a non-null, non-empty list, so the receiver
		// finds no such extra otherwise; jobid is always added.
		if (j.getCancel_time() != null) {
			if (j.getCancel_time().size() > 0) {
				ArrayList<CancelTime> cancelList = j.getCancel_time();
				intent.putExtra("cancel_time", cancelList);
			}
		}
		intent.putExtra("jobid", j.getId());
		mContext.startActivity(intent);
	}

	/**
	 * Filled once per inflated row and kept as its tag.
	 */
	class ViewHolder {
		TextView tv_shoucang, tv_toudi, title, title_tv, wage_tv, time_tv, apply_tv, address_tv, addtime_tv,
				company_name;// 公司名称
		TextView ic_guanfang, jiaji;
		RelativeLayout rl_shoucang, rl_toudi;
		TextView ic_shoucang, ic_toudi, ic_zhiding, tv_yijieshu, cancel_baoming, apply_desc, wage_desc;
		RelativeLayout rl_left;
	}
}
