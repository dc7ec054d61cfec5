package com.torberia.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvabex.R;

/**
 * A two-button prompt on dialog_tishi: the content, the confirm button's word (null keeps the
 * layout's "确定") and what confirming does; "取消" only closes it.
 */
abstract class PromptDialog extends WideDialog {

	PromptDialog(Context context) {
		super(context, R.style.dialog);
	}

	protected void prompt(String content, String confirmText) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tishi, null);
		((TextView) view.findViewById(R.id.tv_content)).setText(content);
		TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
		if (confirmText != null) {
			confirm.setText(confirmText);
		}
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onConfirm();
			}
		});
		view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		showWide(view);
	}

	protected abstract void onConfirm();
}
