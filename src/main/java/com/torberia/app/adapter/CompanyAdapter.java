package com.torberia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.Collection_company;

import java.util.ArrayList;
import java.util.List;

/**
 * Followed companies, each with a checkbox shown in edit mode. mChecked holds one flag per row,
 * index-aligned with the list; the host reads it to collect the ids to remove.
 */
public class CompanyAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Collection_company> lists;
	private boolean isShowChoose = false;
	public List<Boolean> mChecked;

	public CompanyAdapter(Context context, ArrayList<Collection_company> beans) {
		mContext = context;
		lists = beans;
		resetChecked(false);
	}

	private void resetChecked(boolean b) {
		mChecked = new ArrayList<Boolean>();
		for (int i = 0; i < lists.size(); i++) {
			mChecked.add(b);
		}
	}

	/**
	 * Hiding the checkboxes clears every selection.
	 */
	public void setIsShowChoose(boolean b) {
		isShowChoose = b;
		if (!b) {
			resetChecked(false);
		}
	}

	public void setAllChoose() {
		isShowChoose = true;
		resetChecked(true);
	}

	public void setAllNotChoose() {
		isShowChoose = true;
		resetChecked(false);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_company_adapter, parent, false);
			holder = new ViewHolder();
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			holder.company_name = (TextView) convertView.findViewById(R.id.company_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Collection_company company = lists.get(position);
		holder.company_name.setText(company.getCompanyname() == null ? "" : company.getCompanyname());
		holder.cb.setVisibility(isShowChoose ? View.VISIBLE : View.GONE);
		// the list may have grown since the flags were last reset
		while (mChecked.size() < lists.size()) {
			mChecked.add(false);
		}
		holder.cb.setChecked(mChecked.get(position));
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChecked.set(position, ((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}

	class ViewHolder {
		CheckBox cb;
		TextView company_name;
	}
}
