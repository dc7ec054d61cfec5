/*
 * Signs a user in with a username and password or through QQ, WeChat, Weibo or Alipay, stores the
 * returned profile in SafePreference and then moves on to MainActivity. Password login posts to
 * login.php do_login_new and its reply arrives at handler. The QQ and Weibo helpers are given
 * thridHandler, and the Alipay chain also posts its final login there. Successful logins then
 * fetch a RongCloud token, and tokenhandler hands it to connect, whose callbacks open
 * MainActivity. The login_type field has to be set before a third-party reply arrives, because
 * thridHandler saves it and uses it to choose the analytics label.
 */
package com.torberia.app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvabex.R;
import com.belvabex.licai.alipay.AlipayLogin;
import com.belvabex.licai.alipay.AuthResult;
import com.torberia.app.AppConfig;
import com.torberia.app.AppContext;
import com.torberia.app.AppManager;
import com.torberia.app.MainActivity;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Dictionary;
import com.torberia.app.bean.JianZhi;
import com.torberia.app.bean.LoginJson;
import com.torberia.app.bean.MyBoundThird;
import com.torberia.app.tools.Md5Util;
import com.torberia.app.tools.MobileInfoUtil;
import com.torberia.app.tools.OtherUtils;
import com.torberia.app.ui.my.BoundTelActivity;
import com.torberia.app.ui.rongcloud.RongCloudToken;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * This activity, used as the context for toasts, preferences and HTTP calls.
	 */
	private Context context;//上下文

	// 布局控件
	private TextView toregist_tv,loginbutton,login_forgetpwd,
			fast_login, tv_qq,  tv_wchat ,tv_weibo,tv_alipay ;
	private RelativeLayout reback_rl;

	/**
	 * tologin fills this from the input field, and handler saves it again after a successful
	 * password login.
	 */
	private String loginname = "";
	private String loginpwd = "";
	private EditText login_username_et, login_pwd_et;

	private String umeng_hash = "";
	/**
	 * Which SDK gets results in onActivityResult: 1 for QQ, 2 for Weibo, 0 for neither.
	 */
	private int otherLogin = 0;

	/**
	 * Read once in onCreate and sent with both the password login request and the Alipay login
	 * request.
	 */
	private String imei = "";

	private QQLogin qqLogin;
	private WeiBoLogin weiboLogin;
	/**
	 * Provider code set by the buttons: "3" QQ, "4" WeChat, "5" Weibo, "6" Alipay. Password login
	 * saves "1" directly and does not touch this field.
	 */
	private String login_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		AppManager.getAppManager().addActivity(this);
		context = this;

		initView();
		// Requests dictionary data as soon as the screen opens. mhandler only shows network errors
		// and logs success.
		getType();
		imei= MobileInfoUtil.getIMEI(context);
		System.out.println("==Imei=="+imei);
	}

	@Override
	public void initView() {
		toregist_tv = (TextView) findViewById(R.id.toregist_tv);
		toregist_tv.setOnClickListener(this);
		login_username_et = (EditText) findViewById(R.id.login_username_et);
		login_pwd_et = (EditText) findViewById(R.id.login_pwd_et);
		loginbutton = (TextView) findViewById(R.id.loginbutton);
		login_forgetpwd = (TextView) findViewById(R.id.login_forgetpwd);
		loginbutton.setOnClickListener(this);
		login_forgetpwd.setOnClickListener(this);

		reback_rl = (RelativeLayout) findViewById(R.id.reback_rl);
		reback_rl.setOnClickListener(this);

		fast_login = (TextView) findViewById(R.id.fast_login);
		fast_login.setOnClickListener(this);

		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_wchat = (TextView) findViewById(R.id.tv_wchat);
		tv_weibo = (TextView) findViewById(R.id.tv_weibo);
		tv_alipay = (TextView) findViewById(R.id.tv_alipay);
		tv_qq.setOnClickListener(this);
		tv_wchat.setOnClickListener(this);
		tv_weibo.setOnClickListener(this);
		tv_alipay.setOnClickListener(this);

		// Both helpers get thridHandler, so QQ and Weibo results go through the same third-party
		// success path.
		qqLogin=new QQLogin(this, thridHandler);
		weiboLogin=new WeiBoLogin(this, thridHandler);
	}

	public void initValue() {
		// Reads saved credentials into the fields only, not into the visible EditTexts.
		loginname = SafePreference.getUserName(context);
		loginpwd = SafePreference.getPassword(context);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.loginbutton:
			tologin();
			break;
		case R.id.tv_qq:
			login_type ="3";
			// The fast double-click guard makes a quick second tap do nothing, so only one
			// authorization starts at a time.
			if(!OtherUtils.isFastDoubleClick()){
				// Must be set before the QQ activity returns, so that onActivityResult forwards
				// its result to Tencent.
				otherLogin=1;
				QQLogin.mTencent.login(this, "all", qqLogin);
				startDialog();
			}
			break;
		case R.id.reback_rl:
			finish();
			break;
		case R.id.toregist_tv:
			startActivity(new Intent(context, RegistAcitvity.class));
			break;
		case R.id.login_forgetpwd:
			Intent intent = new Intent(context, FindPwd1Activity.class);
			startActivity(intent);
			break;
		case R.id.fast_login:
			startActivity(new Intent(context, LoginTelActivity.class));
			finish();
			break;
		case R.id.tv_wchat://微信登录
			login_type ="4";
			if(!OtherUtils.isFastDoubleClick()){
				// If WeChat is missing, the method returns before startDialog and no request is
				// sent. Nothing here sets otherLogin, so WeChat results never go through
				// onActivityResult.
				if (!AppContext.api.isWXAppInstalled()) {
					MyToastUtil.toastMsg(context, "授权失败，请安装微信客户端！");
					return;
				}
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo";
				AppContext.api.sendReq(req);
				startDialog();
			}
			break;
		case R.id.tv_weibo://sina微博登陆
			login_type ="5";
			System.out.println("点击微博");
			if(!OtherUtils.isFastDoubleClick()){
				WeiBoLogin.mSsoHandler.authorize(weiboLogin);
				// Set right after authorize starts, but still before the Weibo SSO activity result
				// can arrive.
				otherLogin=2;
				startDialog();
			}
			break;
		case R.id.tv_alipay://支付宝/
			if(!OtherUtils.isFastDoubleClick()){
				// Unlike the other providers, login_type is set only after the install check
				// passes. No progress dialog is started for Alipay.
				if (!checkAliPayInstalled(context)) {
					MyToastUtil.toastMsg(context, "授权失败，请先安装支付宝客户端");
					return;
				}
				login_type ="6";
				getAlipayAuth();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 判断支付宝客户端是否已安装
	 */
	public static boolean checkAliPayInstalled(Context context) {
		// Alipay counts as installed when some activity can handle the alipays scheme. A null
		// component means nothing on the device can.
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		return componentName != null;
	}
	/**
	 * 登录
	 */
	public void tologin() {
		loginname = login_username_et.getText().toString();
		loginpwd = login_pwd_et.getText().toString();
		System.out.println("===loginname===" + loginname);
		// The username is saved before validation, so even an empty entry overwrites the stored
		// name.
		SafePreference.saveUserName(context, loginname);
		// Empty username is checked first, then empty password. Only when both are filled does the
		// request go out.
		if ("".equals(loginname)) {
			Toast.makeText(context, "用户名不能为空！", Toast.LENGTH_SHORT).show();
		} else if ("".equals(loginpwd)) {
			Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			postLoginWeb();
		}
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are routed by otherLogin. With 0, the result is dropped.
		if (otherLogin == 1) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqLogin);
		} else if (otherLogin == 2) {
			if (WeiBoLogin.mSsoHandler != null) {
				WeiBoLogin.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 登录第三方得到数据
	 */
	Handler thridHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 1001 (network error) and 1007 (server message) show the bundled "msg". Code
			// 1006 carries a LoginJson under "entity".
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1001:// 网络
					MyToastUtil.toastMsg(context, msgstr);
					break;
				case 1006:
					System.out.println("success");
					LoginJson entity = (LoginJson) msg.getData().getSerializable("entity");
					// Saves the provider code chosen by the button, for example "6" after an
					// Alipay login.
					SafePreference.saveLoginType(context,login_type);
					if (entity != null) {
						if(!TextUtils.isEmpty(entity.getUid())){
							SafePreference.saveUid(context, entity.getUid());
						}else{
							SafePreference.saveUid(context, "");
						}
						SafePreference.saveFullname(context, entity.getFullname());
						SafePreference.saveRongCloudId(context, entity.getSecstr());
						SafePreference.savePoints(context, entity.getPoints());
						SafePreference.savephotoImg(context, entity.getPhoto_img());
						SafePreference.savecard_id(context, entity.getCard_id());
						SafePreference.saveUserSex(context, entity.getSex());

						// Third-party logins replace the stored username with the account's
						// telephone number.
						SafePreference.saveUserName(context,entity.getTelephone());//手机号

						saveUmengLogin(entity.getSecstr());
					}
					// The check reads the stored uid, not the entity. If entity is null, a uid
					// left from an earlier login decides the branch. For example, with uid "" the
					// user is sent to BoundTelActivity with isShowTiaoGuo true, and no RongCloud
					// token is requested.
					if(TextUtils.isEmpty(SafePreference.getUid(context))){//没有绑定过手机号
						Intent boundIntent=new Intent(context,BoundTelActivity.class);
						boundIntent.putExtra("isShowTiaoGuo", true);
						startActivity(boundIntent);
					}else if (entity != null) {
						// On this path the screen is left only through the connect callbacks that
						// follow the token fetch.
						getRongCloudToken(entity.getSecstr(),entity.getFullname());
					}

					break;
				case 1007:
					MyToastUtil.toastMsg(context, msgstr);
					break;
				default:
					break;
			}
		}
	};

	public void getType() {
		new HttpUtil<Dictionary>().postAccessServer(context, WebUrlUtil.getType(3, ""), mhandler, Dictionary.class, 3, 3);
	}
	/**
	 * 用户是否可登录
	 */
	public void postLoginWeb() {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("username", loginname);
		params.put("imei", imei);
		// The password goes through Md5Util.getMD5To32 before being sent. State "1" marks a
		// password login, while postAlipayLoginWeb uses state "6" on the same do_login_new
		// endpoint.
		params.put("password", "" + Md5Util.getMD5To32(loginpwd));
		params.put("utype", 1);
		params.put("umeng_hash", AppConfig.UMENT_HASH);
		params.put("state", "1");
		new HttpUtil<LoginJson>().postAccessServer(context, WebUrlUtil.urlString("login.php", "do_login_new", params), handler, LoginJson.class, 4, 1);
	}
	/**
	 * 登陆后的产生的handler消息 处理
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1001:// 网络
					MyToastUtil.toastMsg(context, msgstr);
					break;
				case 1006:
					LoginJson entity = (LoginJson) msg.getData().getSerializable("entity");
					// Stores the credentials the user typed, not values from the response.
					SafePreference.saveUserName(context, loginname);
					SafePreference.savePassword(context, loginpwd);
					SafePreference.saveLoginType(context, "1");
					// The token request and the analytics sign-in need an entity. eMChatLogin,
					// updateCity and the move to MainActivity run even when entity is null.
					if (entity != null) {
						if(!TextUtils.isEmpty(entity.getUid())){
							SafePreference.saveUid(context, entity.getUid());
						}else{
							SafePreference.saveUid(context, "");
						}
						SafePreference.saveFullname(context, entity.getFullname());
						SafePreference.savePoints(context, entity.getPoints());
						SafePreference.savephotoImg(context, entity.getPhoto_img());
						SafePreference.savecard_id(context, entity.getCard_id());
						SafePreference.saveUserSex(context, entity.getSex());

						SafePreference.saveRongCloudId(context, entity.getSecstr());
						getRongCloudToken(entity.getSecstr(),entity.getFullname());

						MobclickAgent.onProfileSignIn(loginname);
					}
					// Password login opens MainActivity here directly, without waiting for the
					// RongCloud connection.
					eMChatLogin();
					updateCity();
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					finish();
					break;
				case 1007:
					MyToastUtil.toastMsg(context, msgstr);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 更新最近登录城市
	 */
	private void updateCity() {
		// Runs only when both a uid and a city are stored. It reads the uid that handler has just
		// saved.
		if(!TextUtils.isEmpty(SafePreference.getUid(context)) && !TextUtils.isEmpty(SafePreference.getCity(context))) {
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("uid",SafePreference.getUid(context));
			params.put("city", SafePreference.getCity(context));
			new HttpUtil<JianZhi>().postAccessServer(context, WebUrlUtil.urlString("person.php", "update_city", params), updateCityHandler, JianZhi.class, 1, 1);
		}
	}
	Handler updateCityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			// The update_city result is only logged and does not affect the login flow.
			System.out.println("--位置上传结果："+msgstr);
		}
	};

	/**
	 * 环信登录
	 */
	public void eMChatLogin() {
	}
	Handler toastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * 获取类型数据的handler
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1008 is the dictionary success and is only logged.
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1001:// 网络
					MyToastUtil.toastMsg(context, msgstr);
					break;
				case 1008:
					System.out.println("====NETWORK_RETURE_LIST_SUCCESS====");
					break;
				default:
					break;
			}
		}
	};



	//=========支付宝第三方登陆==============================================================================

	/**
	 * 获取支付宝授权信息
	 */
	public void getAlipayAuth() {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// First Alipay step: the auth.php "first" request returns the auth info string that the
		// SDK needs, and authHandler receives it.
		new HttpUtil<MyBoundThird>().postAccessServer(context, WebUrlUtil.urlString("auth.php", "first",  null), authHandler, MyBoundThird.class, 5, 1);
	}
	Handler authHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Expects a raw body shaped {"data":{"auth":...}}. Any parse failure, including a null
			// body, shows the failure toast and ends the flow.
			String data = msg.getData().getString("data");
			try {
				JSONObject jo = new JSONObject(data);
				jo = jo.getJSONObject("data");
				String authInfo = jo.getString("auth");
				AlipayLogin payAuth=new AlipayLogin(context, alipayHandler, authInfo, LoginActivity.this);
				// AlipayLogin runs the SDK authorization and reports back to alipayHandler with
				// SDK_AUTH_FLAG.
				payAuth.authV2(tv_alipay);
			} catch (Exception e) {
				MyToastUtil.toastMsg(context, "授权失败,请稍后再试");
			}
		}
	};

	Handler alipayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case AlipayLogin.SDK_AUTH_FLAG: {
					AuthResult authResult = new AuthResult((String) msg.obj);
					// Both checks must match. For example, status "9000" with a result code other
					// than "200" still counts as failure.
					if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
						System.out.println("user_id:"+authResult.getUser_id());
						// The Alipay user_id is stored as the token. auth2Handler later reads it
						// back as the login identifier.
						SafePreference.saveToken(context, authResult.getUser_id());
						//二次获取auth
						getAlipayAuth2(authResult.getAuthCode());
					} else {
						// 其他状态值则为授权失败
						MyToastUtil.toastMsg(context, "授权失败,请稍后再试");
					}
					break;
				}
				default:
					break;
			}
		}
	};
	/**
	 * 获取授权的auth 2  获取用户信息
	 */
	public void getAlipayAuth2(String authCode) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("auth_code", authCode);
		// Second Alipay step: trades the SDK auth code for user information.
		new HttpUtil<MyBoundThird>().postAccessServer(context, WebUrlUtil.urlString("auth.php", "second", params), auth2Handler, MyBoundThird.class, 5, 1);
	}
	Handler auth2Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String data = msg.getData().getString("data");
			try {
				// The nickname is saved only if the body parses. Parse errors are ignored.
				if(!TextUtils.isEmpty(data)) {
					JSONObject jo = new JSONObject(data);
					jo = jo.getJSONObject("data");
					String nickname = jo.getString("nickname");
					SafePreference.saveThirdNickName(context, nickname);

				}
			} catch (Exception e) {
			}
			// Login goes ahead whether or not the nickname step succeeded, using the user_id saved
			// in alipayHandler.
			postAlipayLoginWeb(SafePreference.getToken(context)); //使用token登录
		}
	};
	/**
	 * 支付宝登录
	 */
	public void postAlipayLoginWeb(String openId) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("utype", 1);
		params.put("imei", imei);
		params.put("umeng_hash", AppConfig.UMENT_HASH);
		params.put("state","6");
		// The key is spelled "taken" and carries the Alipay user_id passed in as openId. The reply
		// goes to thridHandler like the other third-party logins.
		params.put("taken", openId);
		new HttpUtil<LoginJson>().postAccessServer(context, WebUrlUtil.urlString("login.php", "do_login_new", params), thridHandler, LoginJson.class, 4, 1);
	}

	/**
	 * 获取token
	 */
	@Override
	public void getRongCloudToken(String uid, String fullname) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// Both callers pass the entity's secstr as uid, the same value saved as the RongCloud id.
		params.put("uid", uid);
		params.put("fullname", fullname);
		new HttpUtil<RongCloudToken>().postAccessServer(context, WebUrlUtil.crmUrlString("getToken", params), tokenhandler, RongCloudToken.class, 4, 1);
	}
	private Handler tokenhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			// Only code 1006 is handled. On any other code there is no connect, so a third-party
			// login stays on this screen.
			switch (msg.what) {
				case 1006:
					RongCloudToken entity = (RongCloudToken) msg.getData().getSerializable("entity");
					SafePreference.saveRongCloudToken(context,entity.getToken());
					connect(entity.getToken());
					break;
			}
		}
	};
	/**
	 * 建立与融云服务器的连接
	 *
	 * @param token
	 */
	private void connect(String token) {

		// Connects only when running in the app's main process, meaning the current process name
		// equals the package name. In other processes nothing happens.
		if (getApplicationInfo().packageName.equals(AppContext.getCurProcessName(getApplicationContext()))) {

			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				@Override
				public void onTokenIncorrect() {
					System.out.println("onTokenIncorrect");
					// Every connect outcome (bad token, success or error) opens MainActivity and
					// closes this screen, so a chat connection problem never blocks entry.
					startActivity(new Intent(context, MainActivity.class));
					finish();
				}

				@Override
				public void onSuccess(String userid) {       //此处为用户id，即登录用户在融云的id
					Log.d("LoginActivity", "--onSuccess" + userid);

					System.out.println("成功 userid:" + userid);
					startActivity(new Intent(context, MainActivity.class));
					finish();
				}

				@Override
				public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
					System.out.println("errorCode:" + errorCode);
					startActivity(new Intent(context, MainActivity.class));
					finish();
				}
			});
		}
	}

	/**
	 * umeng 保存当前登录的用户
	 * @param uid
	 */
	private void saveUmengLogin(String uid){
		// Callers pass secstr as uid. QQ, Weibo and Alipay get provider labels; every other code,
		// such as "4" for WeChat, uses the plain sign-in.
		if(login_type.equals("3")) {   //qq
			MobclickAgent.onProfileSignIn("qq",uid);
		}else if(login_type.equals("5")){   //微博
			MobclickAgent.onProfileSignIn("wb", uid);
		}else if(login_type.equals("6")){   //支付宝
			MobclickAgent.onProfileSignIn("alipay", uid);
		}else {
			MobclickAgent.onProfileSignIn(uid);
		}
	}
}
