// Stand-in for the old WeChat SDK (not rebuilt): makes the IWXAPI stand-in, whose sign-in answers with the settings' code (no network).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * sendReq(SendAuth.Req) does what WeChat does after the user agrees: it starts the app's
 * "<package>.wxapi.WXEntryActivity" (on the main thread) with an intent whose handleIntent hands
 * that activity's handler a SendAuth.Resp (errCode ERR_OK, code = system property signin.token,
 * default "token-stand-in", state = the request's). isWXAppInstalled() is the system property
 * wechat.installed (default true). The last request sent is kept in lastReq.
 */
public class WXAPIFactory {
	static final String EXTRA_CODE = "standin_wx_code";
	static final String EXTRA_STATE = "standin_wx_state";
	static final String EXTRA_ERR = "standin_wx_err";

	public static volatile BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context.getApplicationContext());
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return createWXAPI(context, appId);
	}

	private static class Api implements IWXAPI {
		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return Boolean.parseBoolean(System.getProperty("wechat.installed", "true"));
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastReq = req;
			if (!(req instanceof SendAuth.Req)) {
				return false;
			}
			final Intent intent = new Intent();
			intent.setComponent(new ComponentName(context.getPackageName(),
					context.getPackageName() + ".wxapi.WXEntryActivity"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_OK);
			intent.putExtra(EXTRA_CODE, System.getProperty("signin.token", "token-stand-in"));
			intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						context.startActivity(intent);
					} catch (RuntimeException e) {
						Log.w("WXAPIFactory", "no WXEntryActivity to answer: " + e);
					}
				}
			});
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
				return false;
			}
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_OK);
			resp.code = intent.getStringExtra(EXTRA_CODE);
			resp.state = intent.getStringExtra(EXTRA_STATE);
			handler.onResp(resp);
			return true;
		}
	}
}
