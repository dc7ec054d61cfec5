package com.torberia.app.widget;

import android.content.Context;
import android.content.Intent;

import com.torberia.app.ui.my.BoundTelActivity;

/**
 * Tells a user signed in through QQ, WeChat, Weibo or Alipay (no phone bound yet, so no uid) that
 * the action needs a phone number; "去绑定" opens the binding screen.
 */
public class BoundTelDialog extends PromptDialog {

	public BoundTelDialog(Context context) {
		super(context);
	}

	public void init() {
		prompt("您还没有绑定手机号，请先绑定手机号", "去绑定");
	}

	@Override
	protected void onConfirm() {
		context.startActivity(new Intent(context, BoundTelActivity.class));
	}
}
