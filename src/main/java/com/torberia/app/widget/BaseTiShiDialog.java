package com.torberia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.ui.my.ShowBigImageActivity;

/**
 * Shows the caller's question; "确定" saves the picture of the big-image screen that opened it.
 */
public class BaseTiShiDialog extends Dialog {
	private Context context;
	private String content;

	public BaseTiShiDialog(Context context, String content) {
		super(context, R.style.dialog);
		this.context = context;
		this.content = content;
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tishi, null);
		((TextView) view.findViewById(R.id.tv_content)).setText(content);
		view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (context instanceof ShowBigImageActivity) {
					((ShowBigImageActivity) context).savePhoto();
				}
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
