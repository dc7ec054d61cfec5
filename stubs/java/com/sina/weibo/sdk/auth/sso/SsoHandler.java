// Stand-in for Sina Weibo's sign-in SDK (not rebuilt): authorize answers with the identity the settings give (signin.*), no network.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * authorize() answers on the main thread, straight to its listener, with a Bundle holding
 * "uid", "access_token" (signin.token, default "token-stand-in") and "expires_in". A Weibo uid is a
 * number (the app reads it with Long.valueOf): it is signin.openid when that is all digits, else a
 * number made from it. No screen is opened, so authorizeCallBack has nothing to hand on.
 */
public class SsoHandler {
	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = new Bundle();
				values.putString("uid", uid());
				values.putString("access_token", System.getProperty("signin.token", "token-stand-in"));
				values.putString("expires_in", "7776000");
				listener.onComplete(values);
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	/** The Weibo uid the settings give. */
	public static String uid() {
		String openid = System.getProperty("signin.openid", "openid-stand-in");
		if (openid.matches("[0-9]{1,18}")) {
			return openid;
		}
		return String.valueOf(openid.hashCode() & 0x7fffffffL);
	}
}
