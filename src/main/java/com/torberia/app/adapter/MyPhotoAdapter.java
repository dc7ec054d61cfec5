/*
 * Shows up to four JobsPerson photos in a grid, each cell a CircleImageView. getView reuses the
 * ViewHolder tag of a recycled cell and either sets a bundled default avatar or has Picasso load
 * the person's photo with that avatar as placeholder.
 */
package com.torberia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.bean.JobsPerson;
import com.torberia.app.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MyPhotoAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<JobsPerson> beans;
	private FinalBitmap bitmapUtils;

	public MyPhotoAdapter(Context context, ArrayList<JobsPerson> beans) {
		bitmapUtils = FinalBitmap.create(context);
		this.mContext = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		// Caps the count at 4: six people give four cells, two give two, and entries after the
		// fourth are never shown.
		return beans.size() <= 4 ? beans.size() : 4;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the JobsPerson.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_for_gridview, null);

			ViewHolder holder = new ViewHolder();
			holder.icon_iv = (CircleImageView) convertView
					.findViewById(R.id.icon_iv);
			convertView.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		JobsPerson entity = beans.get(position);
		if (entity.getPhoto_img() == null || "".equals(entity.getPhoto_img())|| "null".equals(entity.getPhoto_img())) {
			// Cancelling first stops an earlier load for a recycled cell from landing on it after
			// the default avatar is set.
			Picasso.with(mContext).cancelRequest(holder.icon_iv);
			holder.icon_iv.setImageResource(R.drawable.nanxingtouxiang);
		} else {

		// Drops the first character of the stored path and appends the rest to a fixed base that
		// AppConfig.url then processes; a path like "./a.jpg" contributes "/a.jpg".
		String url = ""
				+ entity.getPhoto_img().substring(1,entity.getPhoto_img().length());

		System.out.println("==url=="+url);
		Picasso.with(mContext)						 //传入Context
		  .load(AppConfig.url("http://203.0.113.29/lepin/mobile"+url))   //加载图片
		  .placeholder(R.drawable.nanxingtouxiang)  //在加载完成之前显示的图片
		  .into(holder.icon_iv)	;

		}
		return convertView;
	}

	static class ViewHolder {
		public CircleImageView icon_iv;

	}
}
