/*
 * Resets the user's payment password with an SMS code. Tapping the code button checks the phone
 * number, starts a countdown and posts a random value to get_captcha_new. When picHandler gets
 * what 1004 it calls getCode, which posts a hash of that same random value to sms_mobile_new, so
 * the two calls must run in that order. The title bar's confirm action validates the code and both
 * password entries, then getDataFromWeb posts the hashed new password to reset_pay_password, and
 * handler finishes the screen on what 1004. DownTimerUtil drives the button's state through onTick
 * and onFinish.
 */
package com.torberia.app.ui.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.CodeJson;
import com.torberia.app.bean.Company;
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

public class FindPayPwdActivity extends BaseActivity implements View.OnClickListener,DownTimerUtil.OnTimerListener{
	private Context context;
	private CommonTitleBar commonTitleBar;
	private String confirm_pwd;
	private String new_pwd;
	private EditText et_new_pwd;
	private EditText et_confirm_pwd;
	private TextView submit_bt;
	/* 手机号 */
	private EditText et_username;
	/* 验证码 */
	private EditText code_et;
	/* 获取验证码 */
	private TextView tv_yzm;
	private DownTimerUtil timerUtil;
	private String picCode="";
	private String loginCode = "";
	/**
	 * Matches 11 characters: a leading 1, one character from the bracket class, then nine digits.
	 */
	private String regularExpression = "^[1][3,4,5,8,7,9,6,0,1,2][0-9]{9}$";
	
	/**
	 * Set in startDaoJiShi and read later by getCode, which links the two requests.
	 */
	String random = "";
	/* 获取图形验证码的Handler */
	Handler picHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			// Only what 1004 goes on to the SMS request. Other codes just toast and leave the
			// countdown running.
			case 1004:
				// 取验证码
				getCode();
				break;
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;

			case 1005:
				MyToastUtil.toastMsg(context, msgstr);
				break;

			default:
				break;
			}
		}
	};
	/* 后台修改密码 Handler */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			// Only what 1004 closes the screen. Other codes toast and keep the inputs for another
			// try.
			case 1004:
				MyToastUtil.toastMsg(context, msgstr);
				finish();
				break;

			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1005:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1007:
				MyToastUtil.toastMsg(context, msgstr);
				break;

			default:
				break;
			}
		}
	};
	/* 获取短信验证码的结果 */
	Handler yzmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1006:
				MyToastUtil.toastMsg(context, msgstr);
				System.out.println("===="+msg.getData().getSerializable("entity").getClass());
				// The entity's simple class name is checked before the cast, so a response
				// carrying another type is never cast to CodeJson.
				if ("CodeJson".equals(msg.getData().getSerializable("entity").getClass().getSimpleName())) {
					CodeJson serializable = (CodeJson) msg.getData().getSerializable("entity");
				}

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

			case 1007:
				MyToastUtil.toastMsg(context, msgstr);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pay_pwd);
		context = this;
		AppManager.getAppManager().addActivity(this);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		commonTitleBar = findViewById(R.id.common_titlebar);
		submit_bt = (TextView) findViewById(R.id.submit_bt);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
		submit_bt.setOnClickListener(this);
		
		et_username = (EditText) findViewById(R.id.et_username);
		code_et = (EditText) findViewById(R.id.code_et);
		tv_yzm = (TextView) findViewById(R.id.tv_yzm);
	}

	@Override
	protected void initData() {
		// Prefilled with the stored user name. The requests send that stored name, not what is
		// typed here.
		et_username.setText(SafePreference.getUserName(context));
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			commonTitleBar.setCenterText(title);
		}else {
			commonTitleBar.setCenterText("找回支付密码");
		}
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commonTitleBar.setRightView("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            	new_pwd = et_new_pwd.getText().toString();
            	confirm_pwd = et_confirm_pwd.getText().toString();
            	loginCode = code_et.getText().toString();
            	// Checks stop at the first failure, in this order: code, new password,
            	// confirmation, length of exactly 6, then equality. For example, "12345" stops at
            	// the length check.
            	if ("".equals(loginCode)) {
            		MyToastUtil.toastMsg(context, "手机验证码不能为空！");
				}else if (TextUtils.isEmpty(new_pwd)) {
				MyToastUtil.toastMsg(context, "支付密码不能为空");
				} else if (TextUtils.isEmpty(confirm_pwd)) {
				MyToastUtil.toastMsg(context, "确认密码不能为空");
				} else if (new_pwd.length()!=6) {
				MyToastUtil.toastMsg(context, "支付密码为6位数字");
				} else if (!new_pwd.equals(confirm_pwd)) {
				MyToastUtil.toastMsg(context, "支付密码和确认密码不一致");
				} else {
					getDataFromWeb();
				}
			}
		});

		tv_yzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String loginname = et_username.getText().toString();
				if ("".equals(loginname)) {
					Toast.makeText(context, "手机号不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (loginname.length() == 11
						&& loginname.matches(regularExpression)) {
					startDaoJiShi("");
				} else {
					ToastAlone.showToast(context, "手机号格式错误！");
				}
				
				
			}
		});
	
		
		}
	
	
	@Override
	protected void setListener() {
		
	}
	public void getDataFromWeb() {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("username", SafePreference.getUserName(context));
		// Only the Md5Util.getMD5To32 hash of the new password goes into the params, and the user
		// name comes from SafePreference.
		params.put("pay_password", "" + Md5Util.getMD5To32(new_pwd));
		params.put("code", loginCode);

		new HttpUtil<Company>().postAccessServer(context, WebUrlUtil.urlString("login.php", "reset_pay_password", params),
				handler, Company.class, 1, 1);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	public void startDaoJiShi(String picCodeString) {
		picCode = picCodeString;
		//防止click多次触发
		if(timerUtil==null){
			timerUtil = new DownTimerUtil(this, 60000);	
		}
		timerUtil.start();
        // Kept in the random field so getCode can hash the same value once the first response
        // arrives.
        random = getSixRandom();
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("deviceid", getMyUUID());
		params.put("code", random);
		
		new HttpUtil<MyBoundThird>().postAccessServer(context, WebUrlUtil.urlString("login.php", "get_captcha_new", params), picHandler,
				MyBoundThird.class, 1, 1);
	}
	@SuppressLint("NewApi")
	@Override
	public void onFinish() {
		// Re-enables the button that onTick disabled and restores its label, text color and
		// background.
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
        // Whole seconds come from integer division, so 59500 ms shows "还剩59S ".
        tv_yzm.setText("还剩" + (millisUntilFinished / 1000) + "S ");
	}
	
	public void getCode() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("username", SafePreference.getUserName(context));
		params.put("deviceid", getMyUUID());
		// An empty _APPCODE is replaced in the shared AppConfig field itself, so later reads also
		// see the fallback.
		if (TextUtils.isEmpty(AppConfig._APPCODE)) {
			AppConfig._APPCODE = "YOUR_APP_CODE";
		}
		// The code is getMD5To32 applied to getMD5To32(random) followed by _APPCODE. It is built
		// from the same random that startDaoJiShi sent.
		params.put("code", Md5Util.getMD5To32(Md5Util.getMD5To32(random)+AppConfig._APPCODE));
		
		new HttpUtil<CodeJson>().postAccessServer(context, WebUrlUtil.urlString("login.php", "sms_mobile_new", params), yzmHandler,
				CodeJson.class, 4, 1);
	}	

}
