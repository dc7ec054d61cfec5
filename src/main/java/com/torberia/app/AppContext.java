package com.torberia.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torberia.app.bean.City;
import com.torberia.app.db.CityManager;
import com.torberia.app.ui.rongcloud.CustomizeDaKaMessage;
import com.torberia.app.ui.rongcloud.CustomizeDaKaMessageItemProvider;
import com.torberia.app.ui.rongcloud.CustomizeMessage;
import com.torberia.app.ui.rongcloud.CustomizeMessageItemProvider;
import com.torberia.app.ui.rongcloud.CustomizeTiShiMessage;
import com.torberia.app.ui.rongcloud.CustomizeTiShiMessageItemProvider;
import com.torberia.app.ui.rongcloud.DakaPlugin;
import com.torberia.app.ui.rongcloud.MyPlugin;
import com.torberia.app.utils.SafePreference;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * 应用：定位结果、微信接口、融云和推送的初始化
 */
public class AppContext extends Application {

	/** 微信开放平台的应用id */
	public static final String WX_APP_ID = "YOUR_WEIXIN_APP_ID";

	public static AppContext instance;
	/** 微信接口 */
	public static IWXAPI api;

	/** 当前选择的省、市和市的id（与本地保存的一致） */
	public static String PROVINCE = "";
	public static String CITY = "";
	public static String CITYID = "";
	/** 最近一次定位：纬度、经度、地址、省、市 */
	public static double LAT;
	public static double LONG;
	public static String ADDRESS = "";
	public static String LOCATION_PROVINCE = "";
	public static String LOCATION_CITY = "";
	public static String user_id = "";

	/** 百度定位，定位结果由 MyLocationListener 保存 */
	public LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		if (SafePreference.getCityId(this) > 0) {
			CITYID = String.valueOf(SafePreference.getCityId(this));
		}

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		SDKInitializer.initialize(this);

		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new MyLocationListener());

		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		api.registerApp(WX_APP_ID);

		// 融云只在主进程初始化
		if (getApplicationInfo().packageName.equals(getCurProcessName(this))) {
			RongIM.init(this);
			initRongCloud();
		}

		// 友盟推送：注册成功后得到设备号
		PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				AppConfig.UMENT_HASH = deviceToken;
			}

			@Override
			public void onFailure(String code, String message) {
				Log.d("AppContext", "push register failed " + code + " " + message);
			}
		});
	}

	/**
	 * 注册自定义消息、消息的显示和会话输入栏的插件（职位链接、打卡）
	 */
	private void initRongCloud() {
		RongIM.registerMessageType(CustomizeMessage.class);
		RongIM.registerMessageType(CustomizeTiShiMessage.class);
		RongIM.registerMessageType(CustomizeDaKaMessage.class);
		RongIM.registerMessageTemplate(new CustomizeMessageItemProvider());
		RongIM.registerMessageTemplate(new CustomizeTiShiMessageItemProvider());
		RongIM.registerMessageTemplate(new CustomizeDaKaMessageItemProvider());
		RongExtensionManager.getInstance().registerExtensionModule(new AppExtensionModule());
	}

	/**
	 * 单聊和群聊的输入栏插件
	 */
	static class AppExtensionModule implements IExtensionModule {
		@Override
		public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
			List<IPluginModule> list = new ArrayList<IPluginModule>();
			if (conversationType == Conversation.ConversationType.PRIVATE
					|| conversationType == Conversation.ConversationType.GROUP) {
				list.add(MyPlugin.getPlugin());
				list.add(DakaPlugin.getPlugin());
			}
			return list;
		}
	}

	/**
	 * 当前进程名
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		}
		if (Build.VERSION.SDK_INT >= 28) {
			return Application.getProcessName();
		}
		return null;
	}

	/**
	 * 保存定位结果；还没有选择城市时把定位到的省市作为当前城市
	 */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			LAT = location.getLatitude();
			LONG = location.getLongitude();
			ADDRESS = location.getAddrStr();
			LOCATION_PROVINCE = location.getProvince();
			LOCATION_CITY = location.getCity();
			SafePreference.saveIsLocation(instance, true);
			SafePreference.saveLAT(instance, LAT + "");
			SafePreference.saveLongitude(instance, LONG + "");
			if (TextUtils.isEmpty(LOCATION_CITY)) {
				return;
			}
			SafePreference.saveLocationCity(instance, LOCATION_CITY);
			if (TextUtils.isEmpty(SafePreference.getCity(instance))) {
				PROVINCE = LOCATION_PROVINCE;
				CITY = LOCATION_CITY;
				SafePreference.saveProvince(instance, PROVINCE);
				SafePreference.saveCity(instance, CITY);
				findCityId();
			}
		}
	}

	/**
	 * 在本地城市表中找当前城市，找到时保存它的id（第一次启动时城市表还空，AppStart 取到城市列表后再找）
	 */
	void findCityId() {
		CityManager cityManager = new CityManager(this);
		for (City province : cityManager.getProvince()) {
			for (City city : cityManager.getChild(province.getId())) {
				if (SafePreference.getCity(this).equals(city.getCategoryname())) {
					CITYID = String.valueOf(city.getId());
					SafePreference.saveCityId(this, city.getId());
					return;
				}
			}
		}
	}
}
