/*
 * Binds a phone number to the account in three steps: a captcha request, an SMS code request and a
 * binding request. Tapping tv_yzm checks the number and calls startDaoJiShi. That starts a
 * 60-second countdown and posts a fresh random value to get_captcha_new. A 1004 reply on handler
 * triggers getCode, which sends a hash of that same value to request the SMS code. loginbutton
 * then runs tologin and postLoginWeb, and a 1006 reply saves the returned profile and opens
 * MainActivity. loginname and random are fields shared by these steps, so getCode must run after
 * startDaoJiShi has set random.
 */
package com.torberia.app.ui.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.MainActivity;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.CodeJson;
import com.torberia.app.bean.JianZhi;
import com.torberia.app.bean.LoginJson;
import com.torberia.app.bean.MyBoundThird;
import com.torberia.app.tools.Md5Util;
import com.torberia.app.tools.ToastAlone;
import com.torberia.app.utils.DownTimerUtil;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.LinkedHashMap;

/**
 * 绑定手机号码
 */
public class BoundTelActivity extends BaseActivity implements OnClickListener ,DownTimerUtil.OnTimerListener{

	private CommonTitleBar commonTitleBar;
	Dialog dialog;

	private Context context;
	private TextView tv_yzm;
	
	private EditText login_pwd_et;
	private TextView account_login;
	private TextView loginbutton;
	private RelativeLayout reback_rl;
	private EditText login_username_et;
	private String loginname = "";
	private String loginCode = "";
	/**
	 * onClick checks this together with a length of 11; for example 13800000000 has 11 characters,
	 * starts with 1, has 3 second and nine digits after it, so it passes.
	 */
	private String regularExpression = "^[1][3,4,5,8,7,9,6,0,1,2][0-9]{9}$";
	private String picCode = "";
	/**
	 * Read once from the launching intent's isShowTiaoGuo extra in initView, and false when the
	 * extra is absent.
	 */
	private boolean isShowTiaoGuo=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bound_tel);
		AppManager.getAppManager().addActivity(this);
		context = this;
		initView();

	}

	@Override
	public void initView() {

		login_username_et = (EditText) findViewById(R.id.login_username_et);
		login_pwd_et = (EditText) findViewById(R.id.login_pwd_et);
		loginbutton = (TextView) findViewById(R.id.loginbutton);
		loginbutton.setOnClickListener(this);
		tv_yzm = (TextView) findViewById(R.id.tv_yzm);
		tv_yzm.setOnClickListener(this);

		commonTitleBar= (CommonTitleBar) findViewById(R.id.common_titlebar);
		commonTitleBar.setCenterText("绑定手机号");
		commonTitleBar.setLeftVisible(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		isShowTiaoGuo=getIntent().getBooleanExtra("isShowTiaoGuo",false);
		// The right-side button opens MainActivity without calling finish(), so this screen stays
		// beneath it.
		if(isShowTiaoGuo){
			commonTitleBar.setRightView("跳过", new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BoundTelActivity.this, MainActivity.class);
					startActivity(intent);
				}
			});
		}else{
			commonTitleBar.setRightViewGone();
		}
	}

	public void initValue() {

	}



	/**
	 * Receives replies to both the captcha request from startDaoJiShi and the binding request from
	 * postLoginWeb, so a branch is chosen by msg.what alone, not by which request answered; codes
	 * not listed are ignored.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1006:
				LoginJson entity = (LoginJson) msg.getData().getSerializable(
						"entity");
				// The user name is saved even when entity is null, and MainActivity is opened and
				// this screen finished in either case, so any 1006 reply leaves this screen.
				SafePreference.saveUserName(context, loginname);
				if (entity != null) {
					SafePreference.saveUid(context, entity.getUid());
					SafePreference.saveRongCloudId(context, entity.getSecstr());//融云id
					SafePreference.saveFullname(context, entity.getFullname());
					SafePreference.savePoints(context, entity.getPoints());

					SafePreference.savephotoImg(context, entity.getPhoto_img());
					SafePreference.savecard_id(context, entity.getCard_id());
					getRongCloudToken(entity.getSecstr(),entity.getFullname());
				}
				Intent intent = new Intent(BoundTelActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
				break;
			case 1007:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			// Moves on to the SMS step; getCode relies on loginname and random, which onClick and
			// startDaoJiShi set just before.
			case 1004:
				getCode();
				break;
			case 1005:
				MyToastUtil.toastMsg(context, msgstr);
				break;

			}
		};
	};
	/**
	 * Only logs the reply text of the request sent by updateCity.
	 */
	Handler updateCityHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			String msgstr = msg.getData().getString("msg");
			System.out.println("--位置上传结果：" + msgstr);
		};
	};
	Handler toastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	/**
	 * Receives replies to the SMS request sent by getCode; every listed code shows the reply text,
	 * and 1006 also logs the entity's class and casts it when its simple name is CodeJson.
	 */
	Handler yzmHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1006:
				MyToastUtil.toastMsg(context, msgstr);
				System.out.println("===="
						+ msg.getData().getSerializable("entity").getClass());
				if ("CodeJson".equals(msg.getData().getSerializable("entity")
						.getClass().getSimpleName())) {
					CodeJson entity = (CodeJson) msg.getData().getSerializable(
							"entity");
				}
				break;
			case 1007:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1004:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1005:
				MyToastUtil.toastMsg(context, msgstr);
				break;

			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_yzm:
			// Re-read on each tap so loginname holds the number that getCode will send.
			loginname = login_username_et.getText().toString();
			// An empty field, a wrong length or a regex miss each end with a toast and no request;
			// only a passing number starts the countdown and the captcha request.
			if ("".equals(loginname)) {
				Toast.makeText(context, "手机号不能为空！", 0).show();
			} else if(loginname.length() == 11 && loginname.matches(regularExpression)){
                startDaoJiShi("");
            }else {
                ToastAlone.showToast(context, "手机号格式错误！");
            }
			break;
			 case R.id.loginbutton:
                 tologin();
			 break;
		case R.id.reback_rl:
			finish();
			break;
		default:
			break;

		}
	}

	/**
	 * Saves the typed number before any check, so even a rejected attempt overwrites the stored
	 * user name. The empty user name is checked first and the empty code second; only when both
	 * are filled does postLoginWeb run.
	 */
	public void tologin() {
		loginname = login_username_et.getText().toString();
		loginCode = login_pwd_et.getText().toString();
		System.out.println("===loginname===" + loginname);
		SafePreference.saveUserName(context, loginname);
		if ("".equals(loginname)) {
			MyToastUtil.toastMsg(context, "用户名不能为空！");
		} else {
			if (TextUtils.isEmpty(loginCode)) {
				MyToastUtil.toastMsg(context, "手机验证码不能为空！");
			} else {
				postLoginWeb();
			}
		}

	}

	public void postLoginWeb() {
		// LinkedHashMap keeps insertion order, so parameters are handed to WebUrlUtil.urlString in
		// the order they are put; the reply goes to handler.
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("username", loginname);
		params.put("utype", 1);
		params.put("code", loginCode);
		params.put("umeng_hash", AppConfig.UMENT_HASH);
		// A stored login type adds the third-party token under a key chosen by its value: 3, 4 and
		// 5 pick qq, weixin and sina, and any other non-empty value picks alipay_user_id. The
		// nickname key is added only when a nickname is stored, so type 4 with an empty nickname
		// adds just weixin, and an empty type adds neither.
		String loginType=SafePreference.getLoginType(context);
		if(!TextUtils.isEmpty(SafePreference.getLoginType(context))){
			if(loginType.equals("3")){
				params.put("qq",SafePreference.getToken(context));
				if(!TextUtils.isEmpty(SafePreference.getThirdNickName(context))){
					params.put("qq_nickname",SafePreference.getThirdNickName(context));
				}
			}else if(loginType.equals("4")){
				params.put("weixin",SafePreference.getToken(context));
				if(!TextUtils.isEmpty(SafePreference.getThirdNickName(context))){
					params.put("wx_nickname",SafePreference.getThirdNickName(context));
				}
			}else if(loginType.equals("5")){
				params.put("sina",SafePreference.getToken(context));
				if(!TextUtils.isEmpty(SafePreference.getThirdNickName(context))){
					params.put("sina_nickname",SafePreference.getThirdNickName(context));
				}
			}else{
				params.put("alipay_user_id",SafePreference.getToken(context));
				if(!TextUtils.isEmpty(SafePreference.getThirdNickName(context))){
					params.put("alipay_nickname",SafePreference.getThirdNickName(context));
				}
			}
		}
		new HttpUtil<LoginJson>().postAccessServer(context,
				WebUrlUtil.urlString("login.php", "binding_mobile", params),
				handler, LoginJson.class, 4, 1);
	}

    /**
     * 更新位置
     */
	private void updateCity() {
		// Posts only when both uid and city are stored; otherwise nothing is sent.
		if(!TextUtils.isEmpty(SafePreference.getUid(context))&&!TextUtils.isEmpty(SafePreference.getCity(context))) {
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("uid", SafePreference.getUid(context));//用户id
			params.put("city", SafePreference.getCity(context));//城市
			new HttpUtil<JianZhi>().postAccessServer(context, WebUrlUtil.urlString("person.php", "update_city", params), updateCityHandler, JianZhi.class, 1, 1);
		}
	}

	private DownTimerUtil timerUtil;
	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}
	/**
	 * picCodeString is only stored in picCode. The timer is created once with 60000 ms and the
	 * same instance is started on each call. Every call makes a new random value and sends it as
	 * code to get_captcha_new, replacing the value getCode will hash.
	 */
	public void startDaoJiShi(String picCodeString){
		picCode=picCodeString;
		if (timerUtil == null) {
			timerUtil = new DownTimerUtil(this, 1000 * 60);
		}
		timerUtil.start();
		random=getSixRandom();
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("deviceid", getMyUUID());
		params.put("code",random);
		new HttpUtil<MyBoundThird>().postAccessServer(context, WebUrlUtil.urlString("login.php", "get_captcha_new", params), handler, MyBoundThird.class, 1, 1);
	}

	@SuppressLint("NewApi")
	@Override
	public void onFinish() {
		tv_yzm.setClickable(true);
		tv_yzm.setTextColor(getResources().getColor(R.color.main_app_color));
		tv_yzm.setBackground(getResources().getDrawable(R.drawable.app_gray_four_corners));
		tv_yzm.setText("获取手机验证码");
	}

	@SuppressLint("NewApi")
	@Override
	public void onTick(long millisUntilFinished) {
		tv_yzm.setClickable(false);
		tv_yzm.setTextColor(getResources().getColor(R.color.white));
		tv_yzm.setBackground(getResources().getDrawable(R.drawable.app_down_four_corners));
		tv_yzm.setText(" 还剩" + millisUntilFinished / 1000 + "S ");
	}
	/**
	 * Set by startDaoJiShi and read by getCode; empty until the first captcha request.
	 */
	String random="";
	public void getCode() {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("username", loginname);
		params.put("deviceid", getMyUUID());
		// An empty AppConfig._APPCODE gets a fixed default, and since it is a static field the
		// value stays for later calls.
		if(TextUtils.isEmpty(AppConfig._APPCODE)){
			AppConfig._APPCODE="YOUR_APP_CODE";
		}
		// code is the 32-character MD5 of the 32-character MD5 of random with the app code
		// appended.
		params.put("code",  Md5Util.getMD5To32(Md5Util.getMD5To32(random)+AppConfig._APPCODE));
		new HttpUtil<CodeJson>().postAccessServer(context,
				WebUrlUtil.urlString("login.php", "sms_mobile_new", params),
				yzmHandler, CodeJson.class, 4, 1);
	}
}
