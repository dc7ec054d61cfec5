/*
 * Binds a list of JobsPerson records to rows that show an avatar, name, sex badge and school,
 * reusing each row's ViewHolder through the view tag. Avatars load through Picasso from a fixed
 * base address plus the record's photo path, and a bundled drawable stands in when there is no
 * path. A Handler created with the adapter turns message codes 0 and 1 into toasts, and addContact
 * posts to it from a background thread.
 */
package com.torberia.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.bean.JobsPerson;
import com.torberia.app.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 兼职详情界面的适配器
 */
public class LeYouAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<JobsPerson> beans;
	
	private FinalBitmap bitmapUtils;

	public LeYouAdapter(Context mContext, ArrayList<JobsPerson> beans){
		bitmapUtils = FinalBitmap.create(mContext);
		this.mContext = mContext;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the JobsPerson, so callers that need the record
		// must index beans directly.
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
			convertView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_for_apply_leyou, null);
			holder = new ViewHolder();
			holder.icon_iv = (CircleImageView) convertView.findViewById(R.id.icon_iv);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.sex = (TextView) convertView.findViewById(R.id.sex);
			holder.school = (TextView) convertView.findViewById(R.id.school);
			holder.add_friends = (TextView) convertView.findViewById(R.id.add_friends);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final JobsPerson entity = beans.get(position);
		// Null, empty and the literal text "null" all count as no photo. Cancelling any pending
		// Picasso load first stops a recycled row's earlier request from later replacing the
		// default avatar.
		if (entity.getPhoto_img() == null||"".equals(entity.getPhoto_img())||"null".equals(entity.getPhoto_img())) {
			Picasso.with(mContext).cancelRequest(holder.icon_iv);
			holder.icon_iv.setImageResource(R.drawable.nanxingtouxiang);
		} else {
			// substring(1) drops the first character of the stored path, so for example "./a.jpg"
			// becomes "/a.jpg", which is then appended to the base address.
			String url = ""+entity.getPhoto_img().substring(1,entity.getPhoto_img().length());
			
			System.out.println("=="+"url"+"=="+url);
			
			Picasso.with(mContext).load(AppConfig.url("http://203.0.113.10/lepin/mobile"+url)).placeholder(R.drawable.nanxingtouxiang).into(holder.icon_iv);
		}
		holder.name.setText(entity.getFullname());
		// Only "1" selects the nan drawable; any other value, null included, selects nv.
		if ("1".equals(entity.getSex())) {
			holder.sex.setBackgroundResource(R.drawable.nan);
		}else {
			holder.sex.setBackgroundResource(R.drawable.nv);
		}
		holder.school.setText(entity.getSchool());
		
		return convertView;
	}

	class ViewHolder{
		CircleImageView icon_iv;  // 头像
		TextView name;  // 名字
		TextView sex;  // 性别图片
		TextView school;  // 学校
		TextView add_friends;  // 加为好友
	}
	
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs the
	 * adapter, so construction must happen on a thread with a Looper (normally the UI thread), and
	 * the toasts then run there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				String s1 = mContext.getResources().getString(R.string.send_successful);
				Toast.makeText(mContext, s1, Toast.LENGTH_LONG).show();
				
				break;
			case 1:
				String s2 = mContext.getResources().getString(R.string.Request_add_buddy_failure);
				Toast.makeText(mContext, s2, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	/**
	 * 添加好友
	 * 
	 * @param username
	 */
	public void addContact(final String username) {
		// The work runs off the calling thread and reports only through handler messages: 0 when
		// the body completes, and 1 if it throws.
		new Thread(new Runnable() {
			public void run() {
				try {
					handler.sendEmptyMessage(0);
					
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
}
