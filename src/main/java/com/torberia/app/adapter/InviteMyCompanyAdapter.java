/*
 * Shows job invitation rows from a list of Jobs: category, name, dates, wage, headcount, address
 * and company, plus badges for official, pinned and urgent jobs. The title color and corner image
 * are chosen by the ended and full flags. mChecked keeps one flag per job for a selection mode,
 * and setIsShowChoose, setAllNotChoose and setAllChoose each rebuild it at the current size of
 * beans. The reject and agree buttons open a ConfirmDialog with the job id and handler1. handler1
 * asks InviteMyCompanyActivity to reload its list when message 1004 arrives.
 */
package com.torberia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.Jobs;
import com.torberia.app.ui.my.InviteMyCompanyActivity;
import com.torberia.app.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class InviteMyCompanyAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<Jobs> beans;
	private boolean isShowChoose = false;
	private Handler handler;
	/**
	 * Holds one entry per job, in beans order. Each list is sized when built, so it must be
	 * rebuilt after beans changes size, or positions past its end have no flag.
	 */
	public List<Boolean> mChecked;
	
	/**
	 * Leaving selection mode clears every flag; entering it keeps the current flags.
	 */
	public void setIsShowChoose(boolean isChoose){
		isShowChoose = isChoose;
		if(!isShowChoose){
			 mChecked = new ArrayList<Boolean>();
			for (int i = 0; i < beans.size(); i++) {
				mChecked.add(false);
			}
		}
	}
	
	public void setAllNotChoose(){
		isShowChoose = true;
		mChecked = new ArrayList<Boolean>();
		for (int i = 0; i < beans.size(); i++) {
			mChecked.add(false);
		}
	}
	/**
	 * Turns selection mode on and marks every job. It builds a fresh list rather than changing the
	 * old one, so a reference taken from mChecked earlier does not see the change.
	 */
	public void setAllChoose(){
		isShowChoose = true;
		if(isShowChoose){
			mChecked = new ArrayList<Boolean>();
			for (int i = 0; i < beans.size(); i++) {
				mChecked.add(true);
			}
		}
	}
	
	public InviteMyCompanyAdapter(Context mContext, ArrayList<Jobs> beans,Handler handler){
		this.mContext = mContext;
		this.beans = beans;
		this.handler = handler;
		mChecked = new ArrayList<Boolean>();
		for (int i = 0; i < beans.size(); i++) {
			mChecked.add(false);
		}
		
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the Jobs object, so callers get an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once per inflated row and kept in its tag, so recycled rows reuse
		// them.
		if(convertView == null){
			LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.item_for_invite_mycompany, null);
			holder = new ViewHolder();
			holder.rl_shoucang = (RelativeLayout) convertView.findViewById(R.id.rl_shoucang);
			holder.rl_toudi = (RelativeLayout) convertView.findViewById(R.id.rl_toudi);
			holder.tv_shoucang = (TextView) convertView.findViewById(R.id.tv_shoucang);
			holder.tv_toudi = (TextView) convertView.findViewById(R.id.tv_toudi);
			holder.ic_shoucang = (TextView) convertView.findViewById(R.id.ic_shoucang);
			holder.ic_toudi = (TextView) convertView.findViewById(R.id.ic_toudi);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.wage_tv = (TextView) convertView.findViewById(R.id.wage_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.apply_tv = (TextView) convertView.findViewById(R.id.apply_tv);
			holder.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
			holder.addtime_tv = (TextView) convertView.findViewById(R.id.addtime_tv);
			holder.company_name = (TextView) convertView.findViewById(R.id.company_name);
			holder.company_icon = (TextView) convertView.findViewById(R.id.company_icon);
			holder.company_baozhang = (TextView) convertView.findViewById(R.id.company_baozhang);
			holder.ic_guanfang = (TextView) convertView.findViewById(R.id.ic_guanfang);
			holder.ic_zhiding = (TextView) convertView.findViewById(R.id.zhiding);
			holder.tv_yijieshu = (TextView) convertView.findViewById(R.id.tv_yijieshu);
			holder.jujue = (TextView) convertView.findViewById(R.id.jujue);
			holder.agree = (TextView) convertView.findViewById(R.id.agree);
			holder.rl_caozuo = (RelativeLayout) convertView.findViewById(R.id.rl_caozuo);
			holder.apply_desc = (TextView) convertView.findViewById(R.id.apply_desc);
			holder.rl_left = (RelativeLayout) convertView.findViewById(R.id.rl_left);
			holder.wage_desc = (TextView) convertView.findViewById(R.id.wage_desc);
			holder.jiaji=(TextView)convertView.findViewById(R.id.jiaji);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Jobs jobs = beans.get(position);
		holder.title.setText(jobs.getCategory_cn());
		holder.title_tv.setText(jobs.getJobs_name());
		holder.time_tv.setText(jobs.getStarttime()+"至"+jobs.getDeadline());
		holder.wage_tv.setText(jobs.getWage());
		holder.wage_tv.getPaint().setFakeBoldText(true);
		holder.wage_desc.setText(jobs.getWage_cn());
		// Amount 0 shows the no-limit label and hides the suffix text. getAmount must not be null
		// here.
		if(jobs.getAmount().equals("0")){
			holder.apply_tv.setText("不限");
			holder.apply_desc.setVisibility(View.GONE);
			holder.apply_tv.getPaint().setFakeBoldText(true);
		}else{
			holder.apply_tv.setText(jobs.getAmount());
			holder.apply_desc.setVisibility(View.VISIBLE);
			holder.apply_tv.getPaint().setFakeBoldText(true);
		}
		holder.address_tv.setText(jobs.getAddress());
		holder.addtime_tv.setText(jobs.getAddtime()+"发布");
		holder.company_name.setText(jobs.getCompany_name());
		// All three states hide rl_caozuo, so the reject and agree buttons stay hidden whatever
		// the state.
		int state=jobs.getInterview_state();
		if(state==1){
			holder.rl_caozuo.setVisibility(View.GONE);
		}else if(state==2){
			holder.rl_caozuo.setVisibility(View.GONE);
		}else{
			holder.rl_caozuo.setVisibility(View.GONE);
		}
		if(jobs.getGuan()==1){//1为官方
			holder.ic_guanfang.setVisibility(View.VISIBLE);
		}else{
			holder.ic_guanfang.setVisibility(View.GONE);
		}
		if("1".equals(jobs.getIstop())){
			holder.ic_zhiding.setVisibility(View.VISIBLE);
		}else{
			holder.ic_zhiding.setVisibility(View.GONE);
		}
		// Jiaji is null-checked first, and only 1 shows the urgent badge.
		if(jobs.getJiaji() != null){
			if(jobs.getJiaji().equals("1")){
				holder.jiaji.setVisibility(View.VISIBLE);
			}else{
				holder.jiaji.setVisibility(View.GONE);
			}
		}else{
			holder.jiaji.setVisibility(View.GONE);
		}
		// End is checked before job_full, so an ended job gets the gray title and ended image even
		// if it is also full. Otherwise a full job is red and the rest are blue.
		if("1".equals(jobs.getEnd())){
			holder.title.setTextColor(mContext.getResources().getColor(R.color.zhiwei_gray));
			holder.rl_left.setBackgroundResource(R.drawable.yijieshu);
		}else{
			if("1".equals(jobs.getJob_full())){
				holder.title.setTextColor(mContext.getResources().getColor(R.color.zhiwei_red));
				holder.rl_left.setBackgroundResource(R.drawable.yizhaoman);
			}else{
				holder.title.setTextColor(mContext.getResources().getColor(R.color.zhiwei_blue));
				holder.rl_left.setBackgroundResource(R.drawable.baomingzhong);
			}
		}
		// The job is looked up at click time through the captured position. Its id is passed as a
		// string, with action code 2 for reject and 1 for agree.
		holder.jujue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "您确定本次操作吗？", 
						beans.get(position).getId()+"",2,handler1,ConfirmDialog.tongzhi_jujue);
				confirmDialog.init();
			}
		});
		holder.agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "您确定本次操作吗？",
						beans.get(position).getId()+"",1,handler1,ConfirmDialog.tongzhi_agree);
				confirmDialog.init();
			}
		});
		return convertView;
	}
	class ViewHolder{
		TextView title;
		TextView title_tv;
		TextView wage_tv;
		TextView time_tv;
		TextView apply_tv;
		TextView address_tv;
		TextView addtime_tv;
		TextView company_name;
		TextView company_icon;
		TextView company_baozhang;
		TextView ic_guanfang;
		TextView ic_toudi;
		TextView ic_shoucang;
		RelativeLayout rl_shoucang;
		RelativeLayout rl_toudi;
		TextView tv_shoucang;
		TextView tv_toudi;
		TextView ic_zhiding;
		TextView tv_yijieshu;
		TextView jujue;
		TextView agree;
		RelativeLayout rl_caozuo;
		TextView apply_desc;
		RelativeLayout rl_left;//显示底下左角的图片
		TextView wage_desc;
		TextView jiaji;
	}
	/**
	 *点击菜单选项卡回调（拒绝，同意）
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler1 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Other messages are ignored. Message 1004 reloads only when the context is
			// InviteMyCompanyActivity.
			switch(msg.what){
			case 1004:
				if(mContext instanceof InviteMyCompanyActivity){
					((InviteMyCompanyActivity)mContext).updateList();
				}
				break;
			}
		}
	};
}
