package com.torberia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.ui.my.CompanyWallectGetMoneyActivity;

/**
 * Shows the balance and the withdrawal rules; "去提现" opens the withdrawal screen with the balance
 * as its "money" extra.
 */
public class TiXianTiShiDialog extends Dialog {
	private Context context;
	private String money;

	public TiXianTiShiDialog(Context context, String money) {
		super(context, R.style.dialog);
		this.context = context;
		this.money = money;
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tishi, null);
		((TextView) view.findViewById(R.id.tv_content)).setText("当前可提现金额" + money
				+ "元\n单次提现金额为5元至10000元，提现申请提交后1-3个工作日到账");
		TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
		confirm.setText("去提现");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(context, CompanyWallectGetMoneyActivity.class);
				intent.putExtra("money", money);
				context.startActivity(intent);
			}
		});
		view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setCancelable(true);
		show();
		getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.9),
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
