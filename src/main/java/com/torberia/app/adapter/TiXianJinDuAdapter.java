/*
 * Shows Blance records as rows of request time, title, money and state. A row is inflated from
 * item_for_tixianjindu once and its four TextViews cached in a HolderView tag. Every getView call,
 * for a new or a recycled row, rebinds all four from the entry at that position.
 */
package com.torberia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.Blance;

import java.util.List;

public class TiXianJinDuAdapter extends BaseAdapter {
	private List<Blance> jobslist;
	private Context context;
	private LayoutInflater inflater;

	public TiXianJinDuAdapter(Context context, List<Blance> jobslist) {
		this.context = context;
		this.inflater =LayoutInflater.from(context);
		this.jobslist = jobslist;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_for_tixianjindu, null);
			holderView = new HolderView();
			holderView.tixian_time = (TextView) convertView
					.findViewById(R.id.tixian_time);
			// The title id is taken from the caldroid library's R class, not the app's R.
			holderView.title = (TextView) convertView
					.findViewById(com.caldroid.R.id.title);
			holderView.money = (TextView) convertView
					.findViewById(R.id.money);
			holderView.state = (TextView) convertView
					.findViewById(R.id.state);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Blance entity = jobslist.get(position);
		
		
		// A fixed suffix is appended to the add time.
		holderView.tixian_time.setText(entity.getAddtime() + "申请");
		// Prefixing "" turns any value into text, so a null field shows as the word null and a
		// number shows in its default string form.
		holderView.money.setText(""+entity.getMoney());
		holderView.title.setText(""+entity.getTitle());
		holderView.state.setText(""+entity.getState());
		return convertView;
	}

	private class HolderView {
		TextView tixian_time;
		TextView money;
		TextView state;
		TextView title;
	}
}
