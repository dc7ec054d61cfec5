package com.torberia.app.widget;

import android.content.Context;

import com.torberia.app.ui.my.ShowBigImageActivity;

/**
 * Shows the caller's question; "确定" saves the picture of the big-image screen that opened it.
 */
public class BaseTiShiDialog extends PromptDialog {
	private String content;

	public BaseTiShiDialog(Context context, String content) {
		super(context);
		this.content = content;
	}

	public void init() {
		prompt(content, null);
	}

	@Override
	protected void onConfirm() {
		if (context instanceof ShowBigImageActivity) {
			((ShowBigImageActivity) context).savePhoto();
		}
	}
}
