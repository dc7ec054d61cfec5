/*
 * Shows a grid of photos from a list of relative path strings, loading each through Universal
 * Image Loader with one shared set of display options. Tapping a photo opens ShowBigImageActivity
 * with the full address. Rows reuse a ViewHolder held in the view tag.
 */
package com.torberia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.ui.my.ShowBigImageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyDaKaPhotoAdapter extends BaseAdapter {

	private Context mContext;
	
	private ArrayList<String> beans;
	
	
	//设置imageloader
			private ImageLoader imageLoader = null;
			
			//设置展示图片的相关参数
			private DisplayImageOptions options=null;
	

	/**
	 * Takes the ImageLoader singleton, which must already be initialized before displayImage runs,
	 * and builds one options object that every row uses.
	 */
	public MyDaKaPhotoAdapter(Context mContext, ArrayList<String> beans) {
		this.mContext = mContext;
		this.beans = beans;
		
		//配置展示图片的相关参数
				imageLoader = ImageLoader.getInstance();
				// The same drawable covers loading, an empty address and a failed load, and images
				// are cached both in memory and on disc.
				options = new DisplayImageOptions.Builder()
								.showStubImage(R.drawable.morentupian)
								.showImageForEmptyUri(R.drawable.morentupian)
								.showImageOnFail(R.drawable.morentupian)
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.build();
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_for_gridview_photo, null);
			holder = new ViewHolder();
			holder.icon_iv = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final String entity = beans.get(position);
		 // An empty path shows the placeholder and has no click listener.
		 if (!TextUtils.isEmpty(entity)) {
		// The first character of the path is dropped before it is appended to the base address, so
		// for example "./a.jpg" contributes "/a.jpg".
		final String FullUrl = AppConfig.url("http://203.0.113.10/lepin/mobile"+entity.substring(1, entity.length()));
			
			System.out.println(FullUrl);
			//使用imageloader
			imageLoader.displayImage(FullUrl, holder.icon_iv, options, null);
			
			holder.icon_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(mContext, ShowBigImageActivity.class);
					// FullUrl is final so that the listener can capture it, and the viewer
					// receives it under the "url" extra.
					intent.putExtra("url", ""+FullUrl);
					mContext.startActivity(intent);
					
				}
			});
		} else {
			// A null address makes the loader show the showImageForEmptyUri drawable. Clearing the
			// listener stops a recycled cell from opening the previous photo.
			imageLoader.displayImage(null, holder.icon_iv, options, null);
			holder.icon_iv.setOnClickListener(null);
		}

		return convertView;
	}

	static class ViewHolder {
		public ImageView icon_iv; // Photo
	}
}
