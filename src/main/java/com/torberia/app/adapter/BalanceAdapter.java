/*
 * Fills a list view with one row per Blance entry, and reuses inflated rows through a HolderView
 * stored in each row's tag. The adapter holds the caller's list by reference, so count and rows
 * follow later changes to that list once the view redraws. getView fills the text fields from the
 * entry. It hides the title and the tax block when their values are empty, and sets both
 * visibility states on every bind so a recycled row never keeps an earlier entry's state.
 */
package com.torberia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.Blance;

import java.util.List;

public class BalanceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's own list is used here, not a copy. Adding or removing an entry there shifts
	 * counts and positions here.
	 */
	private List<Blance> jobslist;
	@SuppressWarnings("unused")
	private Context context;

	public BalanceAdapter(Context mycontext, List<Blance> lists) {
		context = mycontext;
		inflater = LayoutInflater.from(mycontext);
		jobslist = lists;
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
		// Every row reports the same id, 0, so rows can be told apart only by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// A null convertView means no recycled row is available. A new one is inflated, and its
		// child views are cached in the tag so later reuse skips the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.balance_list_item, null);
			holderView = new HolderView();
			holderView.fullname_tv = (TextView) convertView.findViewById(R.id.fullname_tv);
			holderView.school_tv = (TextView) convertView.findViewById(R.id.school_tv);
			holderView.nums_tv = (TextView) convertView.findViewById(R.id.nums_tv);
			holderView.int_tv = (TextView) convertView.findViewById(R.id.int_tv);
			holderView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holderView.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holderView.ll_koushui = (LinearLayout) convertView.findViewById(R.id.ll_koushui);
			holderView.koushui_value = (TextView) convertView.findViewById(R.id.koushui_value);
			holderView.tv_koushui = (TextView) convertView.findViewById(R.id.tv_koushui);
			holderView.shidao_value = (TextView) convertView.findViewById(R.id.shidao_value);
			holderView.tv_shidao = (TextView) convertView.findViewById(R.id.tv_shidao);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Blance entity = jobslist.get(position);
		if (TextUtils.isEmpty(entity.getProduct_name())) {
			holderView.tv_title.setVisibility(View.GONE);
		}else{
			holderView.tv_title.setVisibility(View.VISIBLE);
			holderView.tv_title.setText(entity.getProduct_name());
		}
		// Concatenating with an empty string turns whatever getMoney returns into text, including
		// null.
		holderView.fullname_tv.setText("" + entity.getMoney());
		holderView.school_tv.setText("交易类型:" + entity.getLog());
		holderView.tv_desc.setText(entity.getDescript());
		// A non-empty tax fills both name and value pairs of the block: the end-money pair and the
		// tax pair.
		if (TextUtils.isEmpty(entity.getTax())) {
			holderView.ll_koushui.setVisibility(View.GONE);
		} else {
			holderView.ll_koushui.setVisibility(View.VISIBLE);
			holderView.tv_shidao.setText(entity.getEnd_money_name());
			holderView.shidao_value.setText(entity.getEnd_money());
			holderView.tv_koushui.setText(entity.getTax_name());
			holderView.koushui_value.setText(entity.getTax());
		}
		
		holderView.int_tv.setText("" + entity.getAddtime());
		return convertView;
	}

	private class HolderView {
		TextView fullname_tv;
		TextView school_tv;
		TextView int_tv;
		TextView nums_tv;
		TextView tv_title;
		TextView tv_desc;
		LinearLayout ll_koushui;
		TextView koushui_value;
		TextView tv_koushui;
		TextView shidao_value;
		TextView tv_shidao;
	}
}
