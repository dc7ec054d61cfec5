package com.torberia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.ui.LoginActivity;

/**
 * Tells a guest that the action needs an account; "去登录" opens the login screen.
 */
public class TiShiDialog extends Dialog {
	private Context context;

	public TiShiDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tishi, null);
		((TextView) view.findViewById(R.id.tv_content)).setText("您还没有登录，请先登录");
		TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
		confirm.setText("去登录");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				context.startActivity(new Intent(context, LoginActivity.class));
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
