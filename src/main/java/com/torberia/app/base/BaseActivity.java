package com.torberia.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belvabex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torberia.app.AppContext;
import com.torberia.app.AppManager;
import com.torberia.app.ui.rongcloud.RongCloudToken;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.IssLoadingDialog;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;

import java.util.LinkedHashMap;
import java.util.Random;
import java.util.UUID;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 所有界面的基类：子类在自己的 onCreate 里 setContentView 之后调用 initView/initData/setListener
 */
public abstract class BaseActivity extends FragmentActivity {

	/** 第三方授权时的加载框最长显示时间 */
	private static final int DIALOG_MAX_MS = 3000;

	/** 网络图片的显示选项（职位类别图等） */
	public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.morentupian)
			.showImageOnFail(R.drawable.morentupian).cacheInMemory(true)
			.cacheOnDisc(true).build();

	private IssLoadingDialog loadingDialog;
	private Handler dialogHandler = new Handler();
	private Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			stopDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();

	/**
	 * 设备标识：由 ANDROID_ID、设备号和 SIM 卡序列号生成
	 */
	public String getMyUUID() {
		String tmDevice = "", tmSerial = "";
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
		} catch (SecurityException e) {
			// 没有读取电话状态的权限时只用 ANDROID_ID
		}
		String androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}

	/**
	 * 6位随机数字（短信验证码请求用）
	 */
	public String getSixRandom() {
		return String.format("%06d", new Random().nextInt(1000000));
	}

	/**
	 * 跳转到另一个界面，参数以 "data" 放进 Intent
	 */
	public void redirectTo(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtra("data", bundle);
		}
		startActivity(intent);
	}

	/**
	 * 第三方授权开始时的加载框：回到本界面时或最多3秒后关闭
	 */
	public void startDialog() {
		stopDialog();
		loadingDialog = new IssLoadingDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.show("正在加载...");
		dialogHandler.postDelayed(dismissRunnable, DIALOG_MAX_MS);
	}

	private void stopDialog() {
		dialogHandler.removeCallbacks(dismissRunnable);
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		stopDialog();
	}

	@Override
	protected void onDestroy() {
		stopDialog();
		super.onDestroy();
	}

	/**
	 * 取融云 token（CRM 接口），取到后保存并连接融云
	 *
	 * @param secstr   融云用户id
	 * @param fullname 姓名
	 */
	public void getRongCloudToken(String secstr, String fullname) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("uid", secstr);
		params.put("fullname", fullname);
		new HttpUtil<RongCloudToken>().postAccessServer(this, WebUrlUtil.crmUrlString("getToken", params),
				tokenHandler, RongCloudToken.class, 4, 1);
	}

	private Handler tokenHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1006) {
				RongCloudToken entity = (RongCloudToken) msg.getData().getSerializable("entity");
				if (entity != null) {
					SafePreference.saveRongCloudToken(getApplicationContext(), entity.getToken());
					connectRongCloud(entity.getToken());
				}
			}
		}
	};

	/**
	 * 建立与融云服务器的连接（只在主进程）
	 */
	private void connectRongCloud(String token) {
		if (!getApplicationInfo().packageName.equals(AppContext.getCurProcessName(getApplicationContext()))) {
			return;
		}
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				Log.d("BaseActivity", "rong token incorrect");
			}

			@Override
			public void onSuccess(String userid) {
				Log.d("BaseActivity", "rong connected " + userid);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Log.d("BaseActivity", "rong connect error " + errorCode);
			}
		});
	}
}
