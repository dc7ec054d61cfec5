package com.torberia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.ui.my.BoundTelActivity;

/**
 * Tells a user signed in through QQ, WeChat, Weibo or Alipay (no phone bound yet, so no uid) that
 * the action needs a phone number; "去绑定" opens the binding screen.
 */
public class BoundTelDialog extends Dialog {
	private Context context;

	public BoundTelDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tishi, null);
		((TextView) view.findViewById(R.id.tv_content)).setText("您还没有绑定手机号，请先绑定手机号");
		TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
		confirm.setText("去绑定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				context.startActivity(new Intent(context, BoundTelActivity.class));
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
