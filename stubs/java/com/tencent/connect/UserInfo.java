// Stand-in for Tencent's QQ sign-in SDK (not rebuilt): the user-info request answers with the nickname the setting signin.nickname gives.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	public UserInfo(Context context, QQToken token) {
	}

	/** Answers {"ret":0,"msg":"","nickname":signin.nickname} on the main thread. */
	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					json.put("ret", 0);
					json.put("msg", "");
					json.put("nickname", System.getProperty("signin.nickname", Tencent.DEFAULT_NICKNAME));
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				listener.onComplete(json);
			}
		});
	}
}
