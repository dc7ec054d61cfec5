package com.torberia.app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.torberia.app.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 微博用户信息接口（users/show）：在子线程请求，结果在主线程交给 RequestListener
 */
public class UsersAPI {
	private static final String SHOW_URL = "https://api.weibo.com/2/users/show.json";
	private static final int TIMEOUT = 30000;

	private Context context;
	private String appKey;
	private Oauth2AccessToken accessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.context = context;
		this.appKey = appKey;
		this.accessToken = accessToken;
	}

	/**
	 * 取用户信息（昵称 name、头像 avatar_hd、idstr）
	 *
	 * @param uid 微博用户id
	 */
	public void show(final long uid, final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Handler main = new Handler(Looper.getMainLooper());
				try {
					final String body = get(AppConfig.url(SHOW_URL + "?uid=" + uid + "&access_token="
							+ URLEncoder.encode(accessToken.getToken(), "UTF-8")));
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(body);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onWeiboException(new WeiboException(e.toString()));
						}
					});
				}
			}
		}).start();
	}

	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new WeiboException("HTTP " + status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
