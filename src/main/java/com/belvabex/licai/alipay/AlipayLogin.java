package com.belvabex.licai.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

/**
 * 支付宝授权登录：在子线程里调起授权，结果以 what=3、obj=结果字符串发给 handler
 */
public class AlipayLogin {

	/** 授权结果的消息号 */
	public static final int SDK_AUTH_FLAG = 3;

	private Context context;
	private Handler handler;
	private String authInfo;
	private Activity activity;

	/**
	 * @param authInfo 服务器给的授权参数
	 * @param activity 调起授权的界面
	 */
	public AlipayLogin(Context context, Handler handler, String authInfo, Context activity) {
		this.context = context;
		this.handler = handler;
		this.authInfo = authInfo;
		this.activity = (Activity) activity;
	}

	/**
	 * 授权（点击支付宝按钮时调用）
	 */
	public void authV2(View v) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AuthTask authTask = new AuthTask(activity);
				Map<String, String> result = authTask.authV2(authInfo, true);
				Message msg = new Message();
				msg.what = SDK_AUTH_FLAG;
				msg.obj = toResultString(result);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** resultStatus={..};memo={..};result={..}，AuthResult 按这个格式解析 */
	private static String toResultString(Map<String, String> result) {
		if (result == null) {
			return "";
		}
		return "resultStatus={" + nonNull(result.get("resultStatus")) + "};memo={" + nonNull(result.get("memo"))
				+ "};result={" + nonNull(result.get("result")) + "}";
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
