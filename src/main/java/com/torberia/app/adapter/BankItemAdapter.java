/*
 * Lists bank entries with an icon and a name, and reuses each row through a HolderView set as its
 * tag. Icons load with Picasso from a server path made by dropping the first character of the
 * image field. When there is no usable image, the pending request is cancelled and the default
 * drawable is set directly.
 */
package com.torberia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.bean.BankItem;
import com.torberia.app.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BankItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BankItem> jobslist;
	private Context context;

	public BankItemAdapter(Context mycontext, List<BankItem> lists) {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.banks_list_item, null);
			holderView = new HolderView();
			holderView.icon_iv = (CircleImageView) convertView.findViewById(R.id.icon_iv);
			holderView.fullname_tv = (TextView) convertView.findViewById(R.id.fullname_tv);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		BankItem entity = jobslist.get(position);
		holderView.icon_iv = (CircleImageView) convertView.findViewById(R.id.icon_iv);
		// A null value, an empty string and the literal text "null" load nothing. The icon view then
		// shows the placeholder.
		if (entity.getBankimg() != null && !"".equals(entity.getBankimg())
				&& !"null".equals(entity.getBankimg())) {
			
			// Example: the image field "/img/b.png" becomes "img/b.png" before it is joined to the
			// server path and passed to AppConfig.url. A one-character value appends nothing.
			String img = "" + entity.getBankimg().substring(1, entity.getBankimg().length());
			Picasso.with(context).load(AppConfig.url("http://203.0.113.10/app/mobile" + img))
					.placeholder(R.drawable.nanxingtouxiang)
					.into(holderView.icon_iv);
		} else {
			// Cancelling first stops an earlier load on a recycled row from replacing the default
			// icon that is set next.
			Picasso.with(context).cancelRequest(holderView.icon_iv);
			holderView.icon_iv.setImageResource(R.drawable.nanxingtouxiang);
		}
		// The empty-string concatenation shows a null bank name as the text "null" rather than
		// throwing.
		holderView.fullname_tv.setText("" + entity.getBankname());
		return convertView;
	}

	private class HolderView {
		CircleImageView icon_iv;
		TextView fullname_tv;
	}
}
