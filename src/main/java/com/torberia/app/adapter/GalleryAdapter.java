package com.torberia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvabex.R;

/**
 * The three fixed cards of the home gallery. The host opens the nearby-jobs list for card 1 and
 * selects it first.
 */
public class GalleryAdapter extends BaseAdapter {
	private static final String[] TITLES = {"精选兼职", "附近兼职", "打卡提醒"};
	private static final int[] ICONS = {R.drawable.ic_launcher, R.drawable.fujin_icon, R.drawable.naozhong};
	private LayoutInflater inflater;

	public GalleryAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		return TITLES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gallery_adapter, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv)).setImageResource(ICONS[position]);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(TITLES[position]);
		return convertView;
	}
}
