package com.torberia.app.widget;

import android.content.Context;
import android.content.Intent;

import com.torberia.app.ui.LoginActivity;

/**
 * Tells a guest that the action needs an account; "去登录" opens the login screen.
 */
public class TiShiDialog extends PromptDialog {

	public TiShiDialog(Context context) {
		super(context);
	}

	public void init() {
		prompt("您还没有登录，请先登录", "去登录");
	}

	@Override
	protected void onConfirm() {
		context.startActivity(new Intent(context, LoginActivity.class));
	}
}
