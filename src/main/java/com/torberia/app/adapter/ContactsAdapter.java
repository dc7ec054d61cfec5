/*
 * Binds a list of Users to contact rows, reusing recycled rows through a HolderView kept in each
 * row's tag. getView fills the row for one position: it loads the avatar with Picasso from the
 * user's relative photo path, or shows a default image when there is none. It also picks a sex
 * icon from a code, writes the name, school, count and intention text, and maps a state code to a
 * label. That label's view is hidden when the row is inflated.
 */
package com.torberia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.bean.Users;
import com.torberia.app.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ContactsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference and read on every getCount and getView call, so callers change the rows by
	 * editing this list and then calling notifyDataSetChanged.
	 */
	private List<Users> jobslist;
	private FinalBitmap bitmapUtils;

	public ContactsAdapter(Context context, List<Users> jobslist) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.jobslist = jobslist;
		bitmapUtils = FinalBitmap.create(context);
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
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// A row is inflated and its views looked up only when no recycled row is given; a reused
		// row gets its views back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.contacts_list_item, null);
			holderView = new HolderView();
			holderView.icon_iv = (CircleImageView) convertView.findViewById(R.id.icon_iv);
			holderView.fullname_tv = (TextView) convertView.findViewById(R.id.fullname_tv);
			holderView.sex = (ImageView) convertView.findViewById(R.id.sex_iv);
			holderView.school_tv = (TextView) convertView.findViewById(R.id.school_tv);
			holderView.nums_tv = (TextView) convertView.findViewById(R.id.nums_tv);
			holderView.int_tv = (TextView) convertView.findViewById(R.id.int_tv);
			holderView.cb = (TextView) convertView.findViewById(R.id.cb);
			holderView.state_tv = (TextView) convertView.findViewById(R.id.state_tv);
			// Hidden once here, and nothing in getView makes it visible again, so the state text
			// set below is not shown.
			holderView.state_tv.setVisibility(View.GONE);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		final Users entity = jobslist.get(position);
		holderView.icon_iv = (CircleImageView) convertView.findViewById(R.id.icon_iv);
		// Null, empty and the literal text "null" all count as no photo; then any pending load is
		// cancelled and the default image is shown.
		if (entity.getPhoto_img() != null
				&& !"".equals(entity.getPhoto_img())
				&& !"null".equals(entity.getPhoto_img())) {
			// photo path is relative, drop its leading character before appending
			String url = "";
			// Worked example: a stored path of "/upload/a.jpg" appends "upload/a.jpg"; a
			// one-character path appends an empty suffix.
			url += entity.getPhoto_img().substring(1, entity.getPhoto_img().length());
			Picasso.with(context).load(AppConfig.url("http://203.0.113.10/lepin/mobile" + url)).placeholder(R.drawable.nanxingtouxiang).into(holderView.icon_iv);
		} else {
			// The cancel stops a load started for this recycled view's previous row from finishing
			// later and replacing the default image.
			Picasso.with(context).cancelRequest(holderView.icon_iv);
			holderView.icon_iv.setImageResource(R.drawable.nanxingtouxiang);
		}
		
		// The concatenation turns a null name into the visible text "null".
		holderView.fullname_tv.setText(""+entity.getFullname());
		// Only the code "1" selects the boy icon; any other value, null included, selects the girl
		// icon. The icon is set as the view's background, not its image.
		if ("1".equals(entity.getSex())) {
			holderView.sex.setBackgroundResource(R.drawable.boy);
		} else {
			holderView.sex.setBackgroundResource(R.drawable.girl);
		}
		
		holderView.school_tv.setText(""+entity.getSchool());
		holderView.nums_tv.setText("兼职:" + entity.getNums() +"次");
		holderView.int_tv.setText("在找[" + entity.getIntention_jobs()+"]");
		// The codes "1" and "2" each map to their own label; any other value, including null, gets
		// the third label.
		if ("1".equals(entity.getState())) {
			holderView.state_tv.setText("已同意");
		} else if ("2".equals(entity.getState())) {
			holderView.state_tv.setText("已拒绝");
		} else {
			holderView.state_tv.setText("待处理");
		}
		
		return convertView;
	}
	
	/**
	 * One holder is made per inflated row; its fields are filled once and then reused on every
	 * later bind of that row.
	 */
	private class HolderView {
		
		CircleImageView icon_iv;
		TextView fullname_tv;
		ImageView sex;
		TextView school_tv;
		TextView nums_tv;
		TextView int_tv;
		TextView cb;
		TextView state_tv;
	}
}
