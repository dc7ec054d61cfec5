package com.belvabex.hxim.ui;

import android.os.Bundle;

import com.torberia.app.base.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 进入客服“乐乐”的会话（message_to=2），经由融云会话界面
 */
public class HXIMLoginActivity extends BaseActivity {

	/** 客服“乐乐”在融云的用户id */
	public static final String LELE_ID = "lele";
	public static final String LELE_NAME = "乐乐";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		if (getIntent().getIntExtra("message_to", 0) == 2) {
			RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, LELE_ID, LELE_NAME);
		}
		finish();
	}

	@Override
	protected void setListener() {
	}
}
