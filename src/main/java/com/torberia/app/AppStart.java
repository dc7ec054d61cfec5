/*
 * Splash screen that routes a launch to a guide page, an automatic login or the main screen.
 * onCreate shows the layout, then hands a deep-link URI to MLink, or else asks MLink's checkYYB
 * and, when its onFailed fires, requests the app version. The version reply either opens an update
 * dialog or fetches a splash ad; the ad is shown for three seconds unless skipped or tapped, and
 * every non-update path ends in loginMain. loginMain either starts the shared intent after a
 * one-second delay or posts a login whose reply saves the account. Alongside this, onCreate may
 * start location and requests the city list.
 */
package com.torberia.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belvabex.R;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.City;
import com.torberia.app.bean.Dictionary;
import com.torberia.app.bean.JianZhi;
import com.torberia.app.bean.LoginJson;
import com.torberia.app.bean.SucGetGuideAD;
import com.torberia.app.bean.VersionBean;
import com.torberia.app.tools.Md5Util;
import com.torberia.app.tools.MobileInfoUtil;
import com.torberia.app.tools.UpdateManager;
import com.torberia.app.ui.LoginActivity;
import com.torberia.app.ui.guide.Guide1Activity;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zxinsight.MLink;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;
import com.zxinsight.mlink.YYBCallback;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStart extends BaseActivity {

	/**
	 * Shared target intent: loginMain and handler set its class, and handler2 later starts
	 * whatever class was set last.
	 */
	Intent intent = new Intent();
	private Context context;
	Dialog dialog;
	
	private LocationClient mLocationClient;

	//定义TextView控件
	TextView tiaoguo;
	//定义ImageView控件
	private ImageView guanggao;
	/**
	 * Set to 1 by a tap on the skip text or the ad; while it is 0, the three-second ad timer still
	 * calls loginMain.
	 */
	private int isClickTiaoGuo = 0;
	/**
	 * Title and link from the latest ad reply; the ad click handler does nothing while url is
	 * empty.
	 */
	String title = "";
	String url = "";

	/**
	 * Fires one second after loginMain queues it, then starts the prepared intent and closes the
	 * splash.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			startActivity(intent);
			finish();
		}
	};

	private String imei = "";

	/**
	 * Handles the login reply; 1006 saves the account and 1007 sends the user to the login screen.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle localBundle = msg.getData();
			switch (msg.what) {
				// Codes 1001 and 1003 both go straight to MainActivity through the shared intent,
				// with no data saved.
				case 1001:
				case 1003:
					intent.setClass(context,MainActivity.class);
					startActivity(intent);
					finish();
					break;
				// username and pwd were filled by loginMain before postLoginWeb ran, so the values
				// saved here are the ones just sent.
				case 1006:// 登录成功
					LoginJson loginjson = (LoginJson) localBundle.getSerializable("entity");
					SafePreference.saveUserName(context, username);
					SafePreference.savePassword(context, pwd);
					// With no entity, the name and password are still saved, but uid, points and
					// the other profile fields are left as they were.
					if (loginjson != null) {
						SafePreference.saveUid(context, loginjson.getUid());
						SafePreference.saveFullname(context, loginjson.getFullname());
						SafePreference.savePoints(context, loginjson.getPoints());
						SafePreference.savephotoImg(context, loginjson.getPhoto_img());
						SafePreference.savecard_id(context, loginjson.getCard_id());
						SafePreference.saveRongCloudId(context, loginjson.getSecstr());//存储融云ID
					}
					//更新城市
					updateCity();
					// The city upload is only posted here; the splash finishes without waiting for
					// its reply, which only logs.
					startActivity(new Intent(AppStart.this, MainActivity.class));
					finish();
					break;
				case 1007:
					startActivity(new Intent(AppStart.this, LoginActivity.class));
					finish();
					break;
				default:
					break;
			}
		}
	};



	Handler toastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Reply to getCityListFromWeb: on 1008 it stores the server's edit_time, so the next request
	 * can pass it back, then asks AppContext to find the city id.
	 */
	Handler timehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle localBundle = msg.getData();
			switch (msg.what) {
				case 1008:
					System.out.println("====NETWORK_RETURE_LIST_SUCCESS====");
					String EdittimeString = localBundle.getString("edit_time");
					SafePreference.saveDistrictTime(context, EdittimeString);
					((AppContext) getApplication()).findCityId();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Reply handler for getType: 1001 shows the message as a toast, and 1008 stores the edit_time
	 * used for the next request.
	 */
	Handler thandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resutlString = msg.getData().getString("msg");

			switch (msg.what) {
				case 1001:
					MyToastUtil.toastMsg(context, resutlString);
					break;
				case 1008:
					String EdittimeString = msg.getData().getString("edit_time");
					SafePreference.saveNatureTime(context, EdittimeString);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Reply to getVersion; 1001 and 1003 show the server message and continue to loginMain, while
	 * 1007 skips straight to the ad request.
	 */
	Handler handler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resutlString = msg.getData().getString("msg");
			switch (msg.what) {
				case 1001:
					MyToastUtil.toastMsg(context, resutlString);
					loginMain();
					break;
				case 1006:
					// Any successful version reply clears the stored nature time.
					SafePreference.saveNatureTime(context, "");
					final VersionBean entity = (VersionBean) msg.getData().getSerializable("entity");
					UpdateManager updateManager = new UpdateManager(AppStart.this);

					// 比较本地版本与服务器版本
					String version = updateManager.getVersionCode(AppStart.this);
					// Both codes must be plain integers, or parseInt throws. Example: local "12"
					// and server "13" give 13 > 12, so the dialog appears; an equal or lower
					// server code loads the ad instead.
					int nowVersion = Integer.parseInt(version);
					int newVersion = Integer.parseInt(entity.getVersion_code());

					// 当前版本小于新版本提示更新对话框
					if (newVersion > nowVersion) {
						// The dialog is non-cancelable, so it can only be left through its own
						// buttons.
						View noticeDialogView = LayoutInflater.from(AppStart.this).inflate(R.layout.dialog_version, null);
						AlertDialog.Builder builder = new AlertDialog.Builder(AppStart.this);
						final Dialog noticeDialog = builder.create();
						noticeDialog.show();
						noticeDialog.setCancelable(false);
						noticeDialog.getWindow().setContentView(noticeDialogView);
						TextView btnOk = (TextView) noticeDialogView.findViewById(R.id.tv_confirm);
						TextView btnCancel = (TextView) noticeDialogView.findViewById(R.id.tv_cancle);
						TextView tv_content = (TextView) noticeDialogView.findViewById(R.id.tv_content);
						// An update flag of "1" hides cancel, leaving only the confirm button; a
						// null flag leaves cancel as the layout defines it.
						if (entity.getUpdate() != null) {
							if ("1".equals(entity.getUpdate())) {
								btnCancel.setVisibility(View.GONE);
							} else {
								btnCancel.setVisibility(View.VISIBLE);
							}
						}
						tv_content.setText(entity.getUpdate_log());
						btnOk.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Confirming never calls loginMain; navigation is left to
								// UpdateManager's download dialog.
								noticeDialog.dismiss();
								UpdateManager updateManager = new UpdateManager(AppStart.this);
								updateManager.showDownloadDialog(entity);
							}
						});

						btnCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Declining the update continues the normal start path and skips
								// the ad.
								noticeDialog.dismiss();
								loginMain();
							}
						});
					}else{
						// 无需更新时加载引导页广告
						postADWeb();
					}
					break;
				case 1003:
					MyToastUtil.toastMsg(context, resutlString);
					loginMain();
					break;

				case 1007:
					postADWeb();
					break;
				default:
					break;
			}
		}
	};
	private String username="";
	private String pwd="";
	private String uid="";
	
	Handler updateCityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("msg");
			System.out.println("--位置上传结果："+result);
		}
	};
	/**
	 * Parses the guide-ad JSON; each field is read with getString, so a missing key throws and
	 * falls into the catch, which still calls loginMain.
	 */
	private Handler adHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			String data = msg.getData().getString("data");
			try {
				JSONObject object = new JSONObject(data);
				String result_code = object.getString("result_code");
				String result_msg = object.getString("result_msg");
				String flag = object.getString("flag");
				String img_url = object.getString("img_url");
				title = object.getString("title");
				url = object.getString("url");
				// Only a flag of "1" shows the ad and skip text; any other flag moves on at once.
				if ("1".equals(flag)) {
					tiaoguo.setVisibility(View.VISIBLE);
					Picasso.with(context).load(img_url).placeholder(R.color.white).into(guanggao);
					// Starts the three-second display window; thirdHandler then calls loginMain
					// unless the user already skipped or tapped the ad.
					thirdHandler.sendEmptyMessageDelayed(0, 3000);
				}else{
					tiaoguo.setVisibility(View.GONE);
					loginMain();
				}
			} catch (Exception e) {
				// A malformed reply or a null data string still lets startup continue.
				e.printStackTrace();
				loginMain();
			}
		}

	};

	private Handler thirdHandler = new Handler(){

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// Prevents a second navigation when the skip text or ad was tapped before the timer
			// ran.
			if (isClickTiaoGuo == 0) {
				loginMain();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = AppStart.this;
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.start, null);
		setContentView(view);
		//获取控件
		tiaoguo = (TextView) findViewById(R.id.tiaoguo);
		// The view fields must be found before setListener, which attaches click listeners to
		// them.
		guanggao = (ImageView) findViewById(R.id.guanggao);
		//设置控件监听
		setListener();

		// MLink registration errors are caught so the splash can still continue to its routing
		// step.
		try {
			MLink.getInstance(this).registerWithAnnotation(this);
		}catch (Exception e) {
			e.printStackTrace();
		}

		LinearLayout view_style = (LinearLayout) findViewById(R.id.app_start_view);
		imei = MobileInfoUtil.getIMEI(context);
		System.out.println("==Imei==" + imei);
		// A launch carrying a URI is handed to MLink routing and the splash closes without the
		// version check. Otherwise getVersion only runs from checkYYB's onFailed callback.
		if (getIntent().getData() != null) {
			System.out.println("===1111==" + getIntent().getData());
			MLink.getInstance(this).router(this, getIntent().getData());
			finish();
		} else {
			MLink.getInstance(this).checkYYB(this, new YYBCallback() {
				@Override
				public void onFailed(Context arg0) {
					getVersion();
				}
			});
		}
		
		// Location starts when no location flag is stored, or when either stored coordinate equals
		// this exact text; the compare is on strings, so other spellings of the same value do not
		// match.
		if(!SafePreference.getIsLocation(context)){
			initLocation();
		}else{
			String long_from_net=SafePreference.getLongitude(context);
			String lat_from_net=SafePreference.getLAT(context);
			if(long_from_net.equals("4.9E-324") || lat_from_net.equals("4.9E-324")){
				initLocation();
			}
		}
		// The city list request runs on every launch, whichever branch above was taken.
		getCityListFromWeb();
		MWConfiguration config = new MWConfiguration(this);

		config.setDebugModel(true)
				.setPageTrackWithFragment(true) // 设置页面跟踪是否需要和Fragment配合使用
				// 分享平台参数
				.setSharePlatform(0);
		//在参数配置之后初始化魔窗
		MagicWindowSDK.initSDK(config);
		config.setDebugModel(true);
		
		//友盟统计
		MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	/**
	 * Same SDK setup as in onCreate plus annotation registration, gathered into one method.
	 */
	private void initMC(){
		MWConfiguration config = new MWConfiguration(this);

		config.setDebugModel(true)
				.setPageTrackWithFragment(true) // 设置页面跟踪是否需要和Fragment配合使用
				// 分享平台参数
				.setSharePlatform(0);
		//在参数配置之后初始化魔窗
		MagicWindowSDK.initSDK(config);
		config.setDebugModel(true);
		MLink.getInstance(this).registerWithAnnotation(this);
	}
	
	/**
	 * 获取版本更新
	 */
	private void getVersion() {
		HttpUtil<VersionBean> httpUtil = new HttpUtil<VersionBean>();
		// The reply goes to handler3, which drives the update dialog, the ad request or loginMain.
		httpUtil.postAccessServer(context, WebUrlUtil.getNewVersion(), handler3, VersionBean.class, 2, 1);
	}

	/**
	 * 启动后跳转：引导页、自动登录或主界面
	 */
	private void loginMain(){
		// The first-run flag is set right after the guide is queued, so the guide page is chosen
		// on the first launch only.
		if (!SafePreference.isFirst(context)) {// 第一次使用app，则显示引导界面
			intent.setClass(context, Guide1Activity.class);
			handler2.sendEmptyMessageDelayed(1001, 1000);
			SafePreference.setIsFirst(context, true);
		} else {// 非第一次使用app
			// 账号信息在不为空的情况下，登录，否则进入主界面
			username = SafePreference.getUserName(context);
			pwd = SafePreference.getPassword(context);
			uid = SafePreference.getUid(context);

			// Auto-login needs both a stored name and a stored password; otherwise MainActivity
			// opens after the same one-second delay.
			if (!"".equals(username) && !"".equals(pwd)) {
				postLoginWeb();
			} else {
				intent.setClass(context, MainActivity.class);
				handler2.sendEmptyMessageDelayed(1001, 1000);
			}
		}
	}
	/**
	 * 开始定位
	 */
	public void initLocation(){
		// Uses the client owned by AppContext; onStop and onDestroy stop it through this field.
		mLocationClient=((AppContext)getApplication()).mLocationClient;
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
		// Requests a fix every 5000 ms until the client is stopped.
		option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		option.setOpenGps(true);//设置是否使用gps
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mLocationClient!=null){
			mLocationClient.stop();
		}
	}
	
	@Override
	protected void onStop() {
		// Stopping here as well means location stops as soon as the splash is hidden, not only
		// when it is destroyed.
		if(mLocationClient!=null){
			mLocationClient.stop();
		}
		super.onStop();
	}

	// 登录
	public void postLoginWeb() {
			LinkedHashMap<String,Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("username",username);
			paramsMap.put("imei", imei);
			// Only the MD5 digest of the stored password is sent; the password kept in preferences
			// is the one loginMain read.
			paramsMap.put("password",Md5Util.getMD5To32(pwd)+"");
			paramsMap.put("utype",1);
			paramsMap.put("umeng_hash", AppConfig.UMENT_HASH);
			paramsMap.put("state","1");
			HttpUtil<LoginJson> httUtil = new HttpUtil<LoginJson>();
			httUtil.postAccessServer(context, WebUrlUtil.urlString("login.php", "do_login_new", paramsMap), handler, LoginJson.class,
					4, 1);
	}
	/**
	 * 获取城市列表
	 */
	public void getCityListFromWeb() {
		// 获取城市列表
		HttpUtil<City> httUtil = new HttpUtil<City>();
		// Passes the stored district time, which timehandler replaces on a 1008 reply.
		httUtil.postAccessServer(context,
				WebUrlUtil.getDistrict(SafePreference.getDistrictTime(context)), timehandler,
				City.class, 3, 1);
	}

	/**
	 * 获取兼职性质列表
	 */
	public void getType() {
		// 获取兼职性质、职位类别列表
		HttpUtil<Dictionary> httUtil = new HttpUtil<Dictionary>();
		httUtil.postAccessServer(context, WebUrlUtil.getType(2,SafePreference.getNatureTime(context)),
				thandler, Dictionary.class, 3,
				3);
	}
	
	//上传所在城市到服务器
		private void updateCity(){
			// Needs both a stored uid and a stored city; if either is empty, nothing is sent.
			if(TextUtils.isEmpty(SafePreference.getUid(context)) || TextUtils.isEmpty(SafePreference.getCity(context))){
				return;
			}
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String,Object>();
			paramsMap.put("uid", SafePreference.getUid(context));
			paramsMap.put("city", SafePreference.getCity(context));
			HttpUtil<JianZhi> httpUtil = new HttpUtil<JianZhi>();
			httpUtil.postAccessServer(context, WebUrlUtil.urlString("person.php", "update_city", paramsMap), updateCityHandler,
					JianZhi.class, 1, 1);
		}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		tiaoguo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Marking the skip first stops the pending ad timer from calling loginMain a
				// second time.
				isClickTiaoGuo = 1;
				loginMain();
			}
		});
		guanggao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap on the ad does nothing until a reply has supplied a non-empty url.
				// Otherwise it opens MainActivity with the ad's url and title, and isFromGuideAD
				// set to 1.
				if (!TextUtils.isEmpty(url)) {
					isClickTiaoGuo = 1;
					Intent intent = new Intent(AppStart.this, MainActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", title);
					intent.putExtra("isFromGuideAD", 1);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	/**
	 * 引导页接口
	 */
	public void postADWeb() {
		// The guide request sends an empty parameter map; the reply goes to adHandler.
		LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		HttpUtil<SucGetGuideAD> httUtil = new HttpUtil<SucGetGuideAD>();
		httUtil.postAccessServer(context, WebUrlUtil.urlString("person.php", "guide", paramsMap),
				adHandler, SucGetGuideAD.class, 5, 1);
	}
}
