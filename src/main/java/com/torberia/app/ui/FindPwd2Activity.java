package com.torberia.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.CodeJson;
import com.torberia.app.bean.MyBoundThird;
import com.torberia.app.tools.Md5Util;
import com.torberia.app.tools.ToastAlone;
import com.torberia.app.ui.my.Code;
import com.torberia.app.utils.DownTimerUtil;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.LinkedHashMap;

/**
 * Second step of password recovery. It requests an SMS code for the number from step one, then
 * forwards the number and the code to FindPwd3Activity.
 */
public class FindPwd2Activity extends BaseActivity implements View.OnClickListener, DownTimerUtil.OnTimerListener {

	private TextView re_bt_getcode;
	private Button next;
	private EditText et_code;
	private CommonTitleBar commonTitleBar;

	private String code = "";
	private String mobile ="";
	/**
	 * The bracket is one character class, so the commas are literal. The pattern accepts '1', then
	 * any digit or a comma, then nine digits: 11 characters in all.
	 */
	private String regularExpression = "^[1][3,4,5,7,8,9,6,0,1,2][0-9]{9}$";
	private Context context;
	private String result_tel = "";
	/**
	 * Countdown of 60000 ms. onTick shows the remaining seconds and keeps the button disabled.
	 */
	private DownTimerUtil timerUtil = new DownTimerUtil(this, 60000);
	String getCode = null;
	private String picCode;
	private ImageView vc_image;
	private EditText pic_code;
	private String picCode_String="";
	String random="";

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {

			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				
				break;

			case 1004:
				// captcha request succeeded, now request the SMS code
				getCode();

				break;
			case 1005:
				MyToastUtil.toastMsg(context, msgstr);

				break;
			case 1006:

				MyToastUtil.toastMsg(context, msgstr);
				System.out.println("===="
						+ msg.getData().getSerializable("entity").getClass());
				// Only a CodeJson entity carries a mobile. For other entity types, only the
				// message is shown.
				if ("CodeJson".equals(msg.getData().getSerializable("entity")
						.getClass().getSimpleName())) {
					CodeJson entity = (CodeJson) msg.getData()
							.getSerializable("entity");
					result_tel = entity.getMobile();
				
				}

				break;
			case 1007:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			default:
				break;
			}
		};
	};
	private Handler picHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {

			case 1006:
				// Matched by fully qualified class name. Moving or renaming CodeJson stops the
				// image from updating.
				if ("com.torberia.app.bean.CodeJson".equals(msg.getData().getSerializable("entity")
						.getClass().getName())) {
					CodeJson entity = (CodeJson) msg.getData()
							.getSerializable("entity");
					picCode = entity.getCode();
					// The server returns the captcha text, and Code draws the image on the device.
					vc_image.setImageBitmap(Code.getInstance().getBitmap(picCode));

					getCode=picCode;

				}

				break;
			case 1007:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd2);
		AppManager.getAppManager().addActivity(this);
		context = this;
		// The activity must be started with a "data" bundle extra holding "mobile"; without it,
		// this line throws.
		mobile = getIntent().getBundleExtra("data").getString("mobile");
		System.out.println("==mobile=="+mobile);
		initView();
		setListener();
	}

	@Override
	public void initView() {
		next = (Button) findViewById(R.id.next);
		et_code = (EditText) findViewById(R.id.et_code);
		re_bt_getcode = (TextView) findViewById(R.id.re_bt_getcode);
		commonTitleBar = (CommonTitleBar)findViewById(R.id.common_titlebar);

		vc_image= (ImageView) findViewById(R.id.vc_image);
		pic_code = (EditText) findViewById(R.id.pic_code);
		commonTitleBar.setCenterText("找回密码");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commonTitleBar.setRightView("下一步", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				code = et_code.getText().toString();
				if (TextUtils.isEmpty(code)) {
					ToastAlone.showToast(context, "验证码不能为空");
				}  else {
					Bundle bundle = new Bundle();
					bundle.putString("mobile", mobile);
					bundle.putString("code", code);
					redirectTo(FindPwd3Activity.class,bundle);
					finish();
				}
			}
		});
		// Tapping the image fetches a fresh captcha.
		vc_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPicYZM();
			}
		});


	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next:
			code = et_code.getText().toString();
			if (TextUtils.isEmpty(code)) {
				ToastAlone.showToast(context, "验证码不能为空");
			}  else {
				Bundle bundle = new Bundle();
				bundle.putString("mobile", mobile);
				redirectTo(FindPwd3Activity.class,bundle);
				finish();
			}
			break;
		case R.id.re_bt_getcode:
			picCode_String = pic_code.getText().toString().toLowerCase();
				// The regex already requires 11 characters. Both failures show the same toast.
				if (mobile.length() == 11) {
					if (mobile.matches(regularExpression) == true) {

						// onFinish and onDestroy null the timer, so a fresh one is built here.
						if (timerUtil == null) {
							timerUtil = new DownTimerUtil(this, 60000);
						}
						// The same random value is hashed later in getCode. It must stay unchanged
						// until the 1004 reply triggers that call.
						random = getSixRandom();
						LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

						params.put("deviceid", getMyUUID());
						params.put("code", random);
						new HttpUtil<MyBoundThird>().postAccessServer(context,
								WebUrlUtil.urlString("login.php","get_captcha_new",params), handler, MyBoundThird.class,
								1,
								1);
						// The countdown starts when the request is sent, not when it succeeds.
						timerUtil.start();
					} else {
						Toast.makeText(context, "手机号格式错误！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "手机号格式错误！", Toast.LENGTH_SHORT).show();
				}

			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		re_bt_getcode.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void getCode() {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("username", mobile);
		params.put("deviceid", getMyUUID());
		// Writes the fallback into AppConfig._APPCODE, so later callers see it too.
		if (TextUtils.isEmpty(AppConfig._APPCODE)) {
			AppConfig._APPCODE = "YOUR_APP_CODE";
		}
		// request signature: md5(md5(random) + app code)
		params.put("code", Md5Util.getMD5To32(Md5Util.getMD5To32(random)+ AppConfig._APPCODE));
		new HttpUtil<CodeJson>().postAccessServer(context,
				WebUrlUtil.urlString("login.php","sms_mobile_new",params), handler, CodeJson.class, 4, 1);
	}

	@Override
	public void onTick(long millisUntilFinished) {

		re_bt_getcode.setClickable(false);

		// Shows whole seconds, for example 59999 ms shows "59".
		re_bt_getcode.setText(millisUntilFinished / 1000 + "");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from touching views after destroy.
		if (timerUtil != null) {
			timerUtil.cancel();
			timerUtil = null;
		}
	}

	@Override
	public void onFinish() {
		re_bt_getcode.setText("获取");
		re_bt_getcode.setClickable(true);
		if (timerUtil != null) {
			timerUtil.cancel();
		}
		// Cleared so that the next request builds a new timer.
		timerUtil = null;

	}

	/**
	 * Requests a new captcha for this device. picHandler redraws vc_image with the result.
	 */
	public   void getPicYZM(){
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("deviceid", getMyUUID());
		new HttpUtil<CodeJson>().postAccessServer(context,
				WebUrlUtil.urlString("login.php","get_captcha",params), picHandler, CodeJson.class, 4, 1 );
	}

}
