// Stand-in for Tencent's QQ sign-in SDK (not rebuilt): login answers with the identity the settings give (signin.*), no network.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * login() answers on the main thread, straight to the listener it was given, with
 * {"ret":0,"openid":signin.openid,"access_token":signin.token,"expires_in":"7776000"}; no screen
 * is opened, so onActivityResultData has nothing to hand on.
 */
public class Tencent {
	public static final String DEFAULT_OPENID = "openid-stand-in";
	public static final String DEFAULT_TOKEN = "token-stand-in";
	public static final String DEFAULT_NICKNAME = "测试用户";

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					json.put("ret", 0);
					json.put("openid", System.getProperty("signin.openid", DEFAULT_OPENID));
					json.put("access_token", System.getProperty("signin.token", DEFAULT_TOKEN));
					json.put("expires_in", "7776000");
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				listener.onComplete(json);
			}
		});
		return 0;
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}
}
