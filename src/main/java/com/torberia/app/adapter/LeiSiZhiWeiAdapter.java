/*
 * Binds Jobs records to list rows that show category, name, dates, wage, head count and status
 * badges, and wires two per-row actions that post to the server through HttpUtil. Both actions
 * report through the Handler given to the three-argument constructor; the two-argument constructor
 * leaves it null, and the listeners pass that value along as it is. Two id sets shared by all rows
 * remember which jobs were tapped during the adapter's lifetime, so that state survives row
 * recycling but not a new adapter. SetRLbg is a separate helper that colors a view and a label by
 * category text.
 */
package com.torberia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.SucGetCollectionJobSuccess;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.WebUrlUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 兼职详情界面的适配器
 */
public class LeiSiZhiWeiAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<Jobs> lists;
	private int flag = 0;
	/**
	 * Ids are stored as ""+id strings so that add and remove calls from different rows match.
	 * Entries are never removed, so each job gets at most one apply request per adapter.
	 */
	private HashSet<String> toudiIds = new HashSet<String>();
	/**
	 * Holds the ids of jobs whose last tap here sent a collect action. It starts empty and is not
	 * filled from the job data, so the first tap on any job sends action 1.
	 */
	private HashSet<String> shoucangIds = new HashSet<String>();
	private Handler handler;

	public LeiSiZhiWeiAdapter(Context mContext, ArrayList<Jobs> beans){
		this.mContext = mContext;
		this.lists = beans;
	}
	
//	收藏需要添加handler
	public LeiSiZhiWeiAdapter(Context mContext, ArrayList<Jobs> beans,Handler handler){
		this.mContext = mContext;
		this.lists = beans;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Jobs element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView==null) {
			convertView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_for_leisi_job, null);
			holder = new ViewHolder();
			
			holder.rl_shoucang = (RelativeLayout) convertView.findViewById(R.id.rl_shoucang);
			holder.rl_toudi = (RelativeLayout) convertView.findViewById(R.id.rl_toudi);
			
			holder.tv_shoucang = (TextView) convertView.findViewById(R.id.tv_shoucang);
			holder.tv_toudi = (TextView) convertView.findViewById(R.id.tv_toudi);
			
			holder.ic_shoucang = (TextView) convertView.findViewById(R.id.ic_shoucang);
			holder.ic_toudi = (TextView) convertView.findViewById(R.id.ic_toudi);
			
			// This id comes from the com.caldroid R class, not the app's own R.
			holder.title = (TextView) convertView.findViewById(com.caldroid.R.id.title);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.wage_tv = (TextView) convertView.findViewById(R.id.wage_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.apply_tv = (TextView) convertView.findViewById(R.id.apply_tv);
			holder.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
			
			holder.company_icon = (TextView) convertView.findViewById(R.id.company_icon);
			holder.company_baozhang = (TextView) convertView.findViewById(R.id.company_baozhang);
			holder.ic_guanfang = (TextView) convertView.findViewById(R.id.ic_guanfang);
			holder.ic_zhiding = (TextView) convertView.findViewById(R.id.zhiding);
			holder.tv_yijieshu = (TextView) convertView.findViewById(R.id.tv_yijieshu);
			holder.apply_desc = (TextView) convertView.findViewById(R.id.apply_desc);
			
			holder.rl_left = (RelativeLayout) convertView.findViewById(R.id.rl_left);
			holder.wage_desc = (TextView) convertView.findViewById(R.id.wage_desc);
			holder.jiaji = (TextView) convertView.findViewById(R.id.jiaji);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Jobs jobs = lists.get(position);
		
		holder.title.setText(jobs.getCategory());
		holder.title_tv.setText(jobs.getJobs_name());
		holder.time_tv.setText(jobs.getStarttime()+"至"+jobs.getDeadline());
		holder.wage_tv.setText(jobs.getWage());
		holder.wage_tv.getPaint().setFakeBoldText(true);
		holder.wage_desc.setText(jobs.getWage_cn());
		if (jobs.getAmount()!=null) {
			// A head count of "0" shows 不限 and hides apply_desc; any other non-null value is shown
			// as given, with apply_desc visible.
			if (jobs.getAmount().equals("0")) {
				holder.apply_tv.setText("不限");
				holder.apply_desc.setVisibility(View.GONE);
				holder.apply_tv.getPaint().setFakeBoldText(true);
			}else {
				holder.apply_tv.setText(jobs.getAmount());
				holder.apply_desc.setVisibility(View.VISIBLE);
				holder.apply_tv.getPaint().setFakeBoldText(true);
			}
		} else {
			holder.apply_tv.setText("");
		}
		// 是否加急
		if (jobs.getJiaji()!=null) {
			if (jobs.getJiaji().equals("1")) {
				holder.jiaji.setVisibility(View.VISIBLE);
			}else {
				holder.jiaji.setVisibility(View.GONE);
			}
		} else {
			holder.jiaji.setVisibility(View.GONE);
		}
		holder.address_tv.setText(jobs.getAddress());
		// getGuan is compared as an int, and only 1 shows the ic_guanfang badge.
		if (jobs.getGuan()==1) {
			holder.ic_guanfang.setVisibility(View.VISIBLE);
		}else {
			holder.ic_guanfang.setVisibility(View.GONE);
		}
		
		// 是否已经申请该兼职
		if ("1".equals(jobs.getIsapply())) {
			holder.ic_toudi.setBackgroundResource(R.drawable.liebiao_yitoudi);  
			holder.tv_toudi.setText("已投递");
		} else {
			holder.ic_toudi.setBackgroundResource(R.drawable.liebiao_toudi);
			holder.tv_toudi.setText("投递简历");
		}
		
		// 是否置顶
		if ("1".equals(jobs.getIstop())) {
			holder.ic_zhiding.setVisibility(View.VISIBLE);
		} else {
			holder.ic_zhiding.setVisibility(View.GONE);
		}
		
		//判断是否已经结束
		if ("1".equals(jobs.getEnd())) {
			holder.title.setTextColor(mContext.getResources().getColor(R.color.zhiwei_gray));
			holder.rl_left.setBackgroundResource(R.drawable.yijieshu);
		} else {
			// 判断是否已经招满
			if ("1".equals(jobs.getJob_full())) {
				holder.title.setTextColor(mContext.getResources().getColor(R.color.zhiwei_red));
				holder.rl_left.setBackgroundResource(R.drawable.yizhaoman);
			} else {
				holder.title.setTextColor(mContext.getResources().getColor(R.color.zhiwei_blue));
				holder.rl_left.setBackgroundResource(R.drawable.baomingzhong);
			}
		}
		
		/**
		 * 投递简历的网络请求
		 */
		holder.rl_toudi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only while this job is not applied and not yet tapped, so a second tap
				// sends no request.
				if (!"1".equals(jobs.getIsapply()) && toudiIds.add("" + jobs.getId())) {
					HttpUtil<SucGetCollectionJobSuccess> httpUtil = new HttpUtil<SucGetCollectionJobSuccess>();
					// Only the job id, the 1 and the context carry values here; the remaining
					// arguments are passed as empty strings.
					String url1 = WebUrlUtil.applyJobs(jobs.getId(), 1, "", "", mContext, "", "");
					httpUtil.postAccessServer(mContext, url1, handler,
							SucGetCollectionJobSuccess.class,1,1);
				}
			}
		});
		holder.rl_shoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles this job's collected state: when not collected it sends action 1 to
				// collectOrDelJobs and marks it; otherwise it sends action 2 and clears it.
				if (shoucangIds.add("" + jobs.getId())) {
					HttpUtil<SucGetCollectionJobSuccess> httpUtil = new HttpUtil<SucGetCollectionJobSuccess>();
					String url1 = WebUrlUtil.collectOrDelJobs("" + jobs.getId(),1, mContext);
					httpUtil.postAccessServer(mContext, url1, handler,
							SucGetCollectionJobSuccess.class,1,1);
				}else {
					// Removing the id before sending keeps the set in step with the request just
					// sent, so the next tap on this job goes back to action 1.
					shoucangIds.remove("" + jobs.getId());
					HttpUtil<SucGetCollectionJobSuccess> httpUtil = new HttpUtil<SucGetCollectionJobSuccess>();
					String url1 = WebUrlUtil.collectOrDelJobs("" + jobs.getId(),2, mContext);
					httpUtil.postAccessServer(mContext, url1, handler,
							SucGetCollectionJobSuccess.class,1,1);
				}
			}
		});

		return convertView;
	}

	class ViewHolder{
		TextView title, title_tv, wage_tv, time_tv, apply_tv, address_tv;  // 兼职标题
		TextView company_icon, company_baozhang, ic_guanfang, ic_zhiding, ic_shoucang, ic_toudi, tv_yijieshu;  // 小图标
		TextView apply_desc, jiaji, wage_desc;  // 已申请人数和加急
		TextView tv_shoucang, tv_toudi;  // 二级菜单的button
		RelativeLayout rl_shoucang, rl_toudi, rl_left;  // 小图标
	}
	
	/**
	 * 自定义一个工具方法，根据不同的属性jianzhi来修改颜色
	 */
	@SuppressLint("ResourceAsColor")
	public void SetRLbg(String category,View view,TextView tv){
		if (!TextUtils.isEmpty(category)) {
			if (category.equals("派单")||category.equals("校内")||category.equals("假期工")||category.endsWith("实习生")) {
				view.setBackgroundResource(R.color.jianzhi_green);
				tv.setTextColor(mContext.getResources().getColor(R.color.jianzhi_green));
			}else if (category.equals("促销")||category.equals("销售")||category.equals("礼仪")||category.endsWith("翻译")) {
				view.setBackgroundResource(R.color.jianzhi_red);
				tv.setTextColor(mContext.getResources().getColor(R.color.jianzhi_red));
			}else if (category.equals("快递/分拣")||category.equals("安保")||category.equals("演出")||category.endsWith("模特")) {
				view.setBackgroundResource(R.color.jianzhi_blue);
				tv.setTextColor(mContext.getResources().getColor(R.color.jianzhi_blue));
			}else if (category.equals("服务员")||category.equals("设计")||category.equals("家教")||category.endsWith("文员")) {
				view.setBackgroundResource(R.color.jianzhi_orange);
				tv.setTextColor(mContext.getResources().getColor(R.color.jianzhi_orange));
			}else {
				view.setBackgroundResource(R.color.jianzhi_purple);
				tv.setTextColor(mContext.getResources().getColor(R.color.jianzhi_purple));
			}
		}
	}
}
