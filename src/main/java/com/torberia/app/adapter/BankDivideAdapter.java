/*
 * Shows one row per Bank entry with an icon, a name and a card number, and reuses rows through a
 * HolderView kept in the row tag. The row layout's checkbox and type label are hidden for every
 * row. Icons load through Picasso from a server path built from the entry's image field. When
 * there is no image, a default drawable is set as the background. Card numbers with account type 1
 * and at least four characters are cut to their last four.
 */
package com.torberia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.bean.Bank;
import com.torberia.app.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BankDivideAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Bank> jobslist;
	private Context context;
	private FinalBitmap bitmapUtils;
	private int firstType=-1;
	public BankDivideAdapter(Context mycontext, List<Bank> lists) {
		context = mycontext;
		inflater = LayoutInflater.from(mycontext);
		jobslist = lists;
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
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bank_list_item, null);
			holderView = new HolderView();
			holderView.icon_iv = (CircleImageView) convertView.findViewById(R.id.icon_iv);
			holderView.fullname_tv = (TextView) convertView.findViewById(R.id.fullname_tv);
			holderView.nums_tv = (TextView) convertView.findViewById(R.id.nums_tv);
			holderView.type_tv = (TextView) convertView.findViewById(R.id.tv_type);
			holderView.cb = (CheckBox) convertView.findViewById(R.id.cb);
			// Hidden once at inflation. Recycled rows keep it hidden because nothing here shows it
			// again.
			holderView.cb.setVisibility(View.GONE);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Bank entity = jobslist.get(position);
		holderView.icon_iv = (CircleImageView) convertView.findViewById(R.id.icon_iv);
		if (entity.getBankimg() == null || "".equals(entity.getBankimg())
				|| "null".equals(entity.getBankimg())) {
			// Cancelling any pending load stops an earlier Picasso request on a recycled row from
			// filling this icon after it has been cleared.
			Picasso.with(context).cancelRequest(holderView.icon_iv);
			holderView.icon_iv.setImageDrawable(null);
			holderView.icon_iv
					.setBackgroundResource(R.drawable.morentouxiang);
		} else {
			// Clears the default background that a recycled row may still carry from an entry
			// without an image.
			holderView.icon_iv.setBackgroundResource(0);
			// the stored path starts with a leading character that is dropped
			String img = "" + entity.getBankimg().substring(1, entity.getBankimg().length());
			Picasso.with(context).load(AppConfig.url("http://203.0.113.10/app/mobile" + img))
					.placeholder(R.drawable.morentouxiang)
					.into(holderView.icon_iv);
		}
		int len = entity.getCard_namber().length();
		// Example: card number "6222021234" (length 10) with account type 1 shows the fixed label
		// plus "1234", taken from characters 6 to 9. Any other account type, or a shorter number,
		// shows in full.
		if (len >= 4 && entity.getAccount_type() == 1) {
			String card_namber = entity.getCard_namber().substring(len - 4, len);
			holderView.nums_tv.setText("尾号" + card_namber);
		} else {
			holderView.nums_tv.setText(entity.getCard_namber());
		}
		holderView.fullname_tv.setText("" + entity.getFullname());
		// The type label is hidden for every row, whatever getType returns.
		holderView.type_tv.setVisibility(View.GONE);
		if(entity.getType()!=null){
		}
		return convertView;
	}

	private class HolderView {
		CircleImageView icon_iv;
		TextView fullname_tv;
		TextView nums_tv;
		TextView type_tv;
		CheckBox cb;
	}
}
