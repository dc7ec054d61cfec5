package com.torberia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.LeiJiDetailBean;

import java.util.List;

/**
 * Accumulated records: the record text (datainfo) and its amount (num).
 */
public class LeiJiDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<LeiJiDetailBean> list;
	/**
	 * The tab the rows belong to (1 = 近7天, 2 = 近1个月, 3 = 近3个月); rows look the same in each.
	 */
	private int audit = 1;

	public LeiJiDetailAdapter(Context context, List<LeiJiDetailBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setAudit(int audit) {
		this.audit = audit;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_leiji_detail_adapter, parent, false);
		}
		LeiJiDetailBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.getDatainfo() == null ? "" : bean.getDatainfo());
		((TextView) convertView.findViewById(R.id.money)).setText(bean.getNum() == null ? "" : bean.getNum() + "元");
		return convertView;
	}
}
