package com.torberia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvabex.R;
import com.squareup.picasso.Picasso;
import com.torberia.app.AppConfig;
import com.torberia.app.bean.Bank;
import com.torberia.app.widget.CircleImageView;

import java.util.List;

/**
 * Withdrawal accounts (bank cards and Alipay) in the shared bank_list_item row: icon, holder,
 * number (a card shows only its last four digits) and the account kind. The checkbox stays hidden.
 */
public class BankAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Bank> list;

	public BankAdapter(Context context, List<Bank> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
		HolderView holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bank_list_item, null);
			holderView = new HolderView();
			holderView.icon_iv = (CircleImageView) convertView.findViewById(R.id.icon_iv);
			holderView.fullname_tv = (TextView) convertView.findViewById(R.id.fullname_tv);
			holderView.nums_tv = (TextView) convertView.findViewById(R.id.nums_tv);
			holderView.type_tv = (TextView) convertView.findViewById(R.id.tv_type);
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
			cb.setVisibility(View.GONE);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Bank bank = list.get(position);
		String img = bank.getBankimg();
		if (img == null || img.length() < 2 || "null".equals(img)) {
			// a recycled row may still be waiting for another row's icon
			Picasso.with(context).cancelRequest(holderView.icon_iv);
			holderView.icon_iv.setImageResource(bank.getAccount_type() == 1 ? R.drawable.yinhangka : R.drawable.morentouxiang);
		} else {
			// the stored path starts with a character that is dropped, as in BankDivideAdapter
			Picasso.with(context).load(AppConfig.url("http://203.0.113.10/app/mobile" + img.substring(1)))
					.placeholder(R.drawable.yinhangka)
					.into(holderView.icon_iv);
		}
		holderView.fullname_tv.setText(bank.getFullname() == null ? "" : bank.getFullname());
		String num = bank.getCard_namber() == null ? "" : bank.getCard_namber();
		if (bank.getAccount_type() == 1 && num.length() >= 4) {
			holderView.nums_tv.setText("尾号" + num.substring(num.length() - 4));
		} else {
			holderView.nums_tv.setText(num);
		}
		if (bank.getAccount_type() == 1) {
			String bankName = bank.getBank_cn();
			holderView.type_tv.setText(bankName == null || "".equals(bankName) ? "银行卡" : bankName);
		} else {
			holderView.type_tv.setText("支付宝");
		}
		return convertView;
	}

	private class HolderView {
		CircleImageView icon_iv;
		TextView fullname_tv;
		TextView nums_tv;
		TextView type_tv;
	}
}
