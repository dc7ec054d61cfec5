/*
 * Runs a withdrawal screen that shows the balance passed in by the caller, checks the entered
 * amount, account and payment password, and posts a withdrawal request. Each server call hands its
 * reply to its own Handler on the main thread, which dispatches on msg.what. A picture captcha
 * string held in getCode must match the typed text before an SMS code is requested, and a
 * 60-second countdown then locks the send button. The confirm button is disabled while a
 * withdrawal is in flight, and the response handlers enable it again. setConfirm repeats the last
 * request with force set to "1".
 */
package com.torberia.app.ui.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.CodeJson;
import com.torberia.app.bean.SucGetTiXian;
import com.torberia.app.bean.SucGetUserInfo;
import com.torberia.app.bean.TaxBean;
import com.torberia.app.bean.Users;
import com.torberia.app.tools.ToastAlone;
import com.torberia.app.utils.DownTimerUtil;
import com.torberia.app.utils.DownTimerUtil.OnTimerListener;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.TiXianNaShuiDialog;

import java.util.LinkedHashMap;

/**
 * The class is its own OnTimerListener, so the DownTimerUtil countdown calls back into onTick and
 * onFinish below.
 */
@SuppressLint("HandlerLeak")
public class CompanyWallectGetMoneyActivity extends BaseActivity implements
		OnClickListener, OnTimerListener {

	private CommonTitleBar commonTitleBar;
	private Context context;
	private TextView tv_now_money, set_pay_pwd, yes_bt, regist_send_code_bt,
			select_bank_tv, tel, hint, tv_tishi;
	private EditText points_et, code_et, pwd_et, pic_code;
	/**
	 * 60000 ms gives a 60-second countdown. onFinish and onDestroy null this field, so the
	 * send-code click creates a new timer when it finds null.
	 */
	private DownTimerUtil timerUtil = new DownTimerUtil(this, 60000);
	/**
	 * Filled from the CodeJson entity that the handler receives after an SMS-code request.
	 */
	private String result_code = "", result_tel = "";
	private ImageView vc_image;
	/**
	 * These are captured when confirm is tapped. getNetworkGetMoney reads money and password from
	 * these fields, so setConfirm resends the last captured values and not the current text.
	 */
	private String money, code, password, tixian_accountString = "";
	/**
	 * Set only by onActivityResult, defaulting to 1 when the extras are absent. They stay 0 until
	 * an account is picked.
	 */
	private int id, account_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_wallect_getmoney);

		context = this;
		AppManager.getAppManager().addActivity(this);

		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		commonTitleBar.setCenterText("我要提现");
		commonTitleBar.setLeftVisible(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CompanyWallectGetMoneyActivity.this.finish();

			}
		});

		// The checks run in a fixed order: empty amount, unparsable amount, range, account,
		// password empty, password length. Only the first failing check is shown.
		commonTitleBar.setRightView("确认", new OnClickListener() {

			@Override
			public void onClick(View v) {
				money = points_et.getText().toString();
				code = code_et.getText().toString();
				password = pwd_et.getText().toString();
				tixian_accountString = select_bank_tv.getText().toString();

				if ("".equals(money)) {
					ToastAlone.showToast(context, "提现金额不能为空！");
				} else {
					float tempMoney;
					try {
						// For example, "abc" throws, shows a toast and returns. "5.5" parses to
						// 5.5f and continues.
						tempMoney = Float.valueOf(money);
					} catch (NumberFormatException e) {
						ToastAlone.showToast(context, "请输入正确的提现金额！");
						return;
					}
					if (!"".equals(money)) {
						// The bounds are inclusive. 4.99 is rejected, 5 and 10000 pass, and
						// 10000.01 is rejected.
						if (tempMoney < 5) {
							ToastAlone.showToast(context, "提现金额不能低于5元！");
						} else if (tempMoney > 10000) {
							ToastAlone.showToast(context, "单次提现金额最多为10000元整！");
						} else {
							if ("".equals(tixian_accountString)) {
								ToastAlone.showToast(context, "提现账号不能为空！");

							} else if ("".equals(password)) {
								ToastAlone.showToast(context, "支付密码不能为空！");
							} else if (password.length() != 6) {
								ToastAlone.showToast(context, "支付密码为6位数字！");
							} else {
								// Disabling blocks a second tap from sending a duplicate request.
								// Every path in tixianHander and handler re-enables the button.
								commonTitleBar.toolbar_right.setClickable(
										false);
								getNetworkGetMoney();
							}

						}
					}

				}
			}
		});

		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the screen, not just the first, so after the user sets a
		// pay password in FindPayPwdActivity the link visibility is refreshed.
		getDataFromWeb();
	}

	@Override
	public void initView() {
		tv_now_money = (TextView) findViewById(R.id.tv_now_money);
		tel = (TextView) findViewById(R.id.tel);
		points_et = (EditText) findViewById(R.id.points_et);
		select_bank_tv = (TextView) findViewById(R.id.select_bank_tv);
		select_bank_tv.setOnClickListener(this);
		code_et = (EditText) findViewById(R.id.code_et);
		pic_code = (EditText) findViewById(R.id.pic_code);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		yes_bt = (TextView) findViewById(R.id.yes_bt);
		regist_send_code_bt = (TextView) findViewById(R.id.regist_send_code_bt);
		vc_image = (ImageView) findViewById(R.id.vc_image);
		hint = (TextView) findViewById(R.id.hint);
		set_pay_pwd = (TextView) findViewById(R.id.set_pay_pwd);

		yes_bt.setOnClickListener(this);
		regist_send_code_bt.setOnClickListener(this);
		set_pay_pwd.setOnClickListener(this);

		points_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String ss = s.toString();

				boolean empty = TextUtils.isEmpty(ss);
				if (!empty)
					try {
						float money = Float.parseFloat(ss);
						if (money < 5 || money > 10000) {
							hint.setVisibility(View.VISIBLE);
						} else {
							hint.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						hint.setVisibility(View.VISIBLE);
					}
			}
		});
	}

	/**
	 * Holds the captcha text set by picHandler. While it is null, the equals check in onClick
	 * fails for any input.
	 */
	String getCode = null;
	private String picCode_String = "";
	/**
	 * The first submission sends "0". setConfirm switches it to "1" for every later submission
	 * from this screen.
	 */
	private String force="0";
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.regist_send_code_bt:
			if (timerUtil == null) {
				timerUtil = new DownTimerUtil(this, 60000);
			}
			// The typed text is lowercased and then compared exactly with getCode, so a match
			// requires the stored code to be lowercase as well.
			picCode_String = pic_code.getText().toString().toLowerCase();
			if (TextUtils.isEmpty(picCode_String)) {
				ToastAlone
						.showToast(context, "输入图片验证码后才能获取手机验证码");

			} else {
				if (picCode_String.equals(getCode)) {
					getCode();
					// The countdown starts as soon as the request is sent, whatever the server
					// replies.
					timerUtil.start();
					
				}else {
					ToastAlone.showToast(context, "图片验证码输入不正确");
				}
			}
			break;
		case R.id.select_bank_tv:
			System.out.println("======");
			Intent intent1 = new Intent(context,
					CompanyWallectSetBankActivity.class);
			intent1.putExtra("needChuanZhi", true);
			// onActivityResult does not check request code 1, so any RESULT_OK result updates the
			// account fields.
			startActivityForResult(intent1, 1);
			break;
		case R.id.set_pay_pwd:
			Intent intent = new Intent(this, FindPayPwdActivity.class);
			intent.putExtra("title", "设置支付密码");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			select_bank_tv.setText("" + data.getStringExtra("result"));
			id = data.getIntExtra("id", 1);
			account_type = data.getIntExtra("account_type", 1);

		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		regist_send_code_bt.setClickable(false);
		// Integer division truncates. For example, 59500 ms shows "59秒".
		regist_send_code_bt.setText((millisUntilFinished / 1000) + "秒");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timerUtil != null) {
			timerUtil.cancel();
			timerUtil = null;
		}
	}

	@Override
	public void onFinish() {
		// This restores the button and nulls the timer, so the next send-code tap builds a fresh
		// 60-second timer.
		regist_send_code_bt.setText("获取");
		regist_send_code_bt.setClickable(true);
		if (timerUtil != null) {
			timerUtil.cancel();
		}
		timerUtil = null;
	}

	public void getCode() {
		// Sends the stored user name, the current captcha string and the device id. The reply goes
		// to handler with CodeJson as the entity type.
		new HttpUtil().postAccessServer(context, WebUrlUtil.getcode(
				SafePreference.getUserName(context), getCode, getMyUUID()),
				handler, CodeJson.class, 4, 1);
	}

	@SuppressLint({ "NewApi", "HandlerLeak" })
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			// HttpUtil reports a reply as msg.what with the text under "msg" and, for 1006, the
			// parsed object under "entity".
			switch (msg.what) {
			case 1006:
				MyToastUtil.toastMsg(context, msgstr);
				System.out.println("===="
						+ String.valueOf(msg.getData().getSerializable("entity")
								.getClass()));
				// Comparing class names before the cast means an entity of any other type is
				// ignored instead of throwing ClassCastException.
				if ("com.torberia.app.bean.CodeJson".equals(msg.getData()
						.getSerializable("entity").getClass().getName())) {
					CodeJson entity = (CodeJson) msg.getData().getSerializable(
							"entity");
					result_code = entity.getMobile_code();
					result_tel = entity.getMobile();
				}
				break;
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;

			case 1007:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1005:
				// 1005 and 1004 both re-enable confirm. 1004 also opens the success screen and
				// closes this one.
				commonTitleBar.toolbar_right.setClickable(true);
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1004:
				commonTitleBar.toolbar_right.setClickable(true);
				startActivity(new Intent(
						CompanyWallectGetMoneyActivity.this,
						TiXianSuccessActivity.class));
				finish();
				break;

			}
		}
	};
	private String picCode;

	public void getNetworkGetMoney() {
		// LinkedHashMap keeps insertion order, so the parameters reach WebUrlUtil.urlString in the
		// order they are put.
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("id", id);
		params.put("uid", SafePreference.getUid(context));
		params.put("money", money);
		params.put("pay_password", password);
		params.put("account_type", account_type);
		params.put("force", force);
		params.put("vtype", "new");

		new HttpUtil().postAccessServer(context,
				WebUrlUtil.urlString("pay.php", "withdrew_their_money",
						params), tixianHander, SucGetTiXian.class,
				4, 1);
	}

	Handler tixianHander = new Handler() {
		@SuppressLint({ "NewApi", "HandlerLeak" })
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			// Confirm is re-enabled first. A null entity or null data ends the case with no screen
			// change.
			case 1006:
				commonTitleBar.toolbar_right.setClickable(true);
				SucGetTiXian entity = (SucGetTiXian) msg.getData()
						.getSerializable("entity");

				if (entity != null) {
					final TaxBean bean = entity.getData();

					if (bean != null) {
						if (!TextUtils.isEmpty(bean.getIs_show())) {
							// When is_show is "1", the tax dialog is shown and the break leaves
							// the switch, so the screen stays open. Any other value goes straight
							// to the success screen.
							if (bean.getIs_show().equals("1")) {
								TiXianNaShuiDialog dialog = new TiXianNaShuiDialog(
										context, bean);
								dialog.init();
								break;
							}
						}
						startActivity(new Intent(
								CompanyWallectGetMoneyActivity.this,
								TiXianSuccessActivity.class));
						finish();
					}
				}
				break;

			// For 1001 and 1007, the button is re-enabled and the server text is toasted so the
			// user can retry.
			case 1001:
				commonTitleBar.toolbar_right.setClickable(true);
				MyToastUtil.toastMsg(context, msgstr);
				break;

			case 1007:
				commonTitleBar.toolbar_right.setClickable(true);
				MyToastUtil.toastMsg(context, msgstr);
				break;
			}
		};
	};

	public void getPicYZM() {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		// The device id is sent so the captcha can be tied to this device. The reply goes to
		// picHandler.
		params.put("deviceid", getMyUUID());
		new HttpUtil().postAccessServer(context,
				WebUrlUtil.urlString("login.php", "get_captcha", params),
				picHandler, CodeJson.class, 4, 1);
	}

	private Handler picHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@SuppressLint({ "NewApi", "HandlerLeak" })
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1007:
				MyToastUtil.toastMsg(context, msgstr);
				// A 1007 reply here also re-enables confirm, not just the toast.
				commonTitleBar.toolbar_right.setClickable(true);
				break;
			case 1006:
				if ("com.torberia.app.bean.CodeJson".equals(msg.getData()
						.getSerializable("entity").getClass().getName())) {
					CodeJson entity = (CodeJson) msg.getData().getSerializable(
							"entity");
					// The returned code is drawn as the captcha image and copied into getCode, so
					// the next send-code check compares against the newest captcha.
					picCode = entity.getCode();
					vc_image.setImageBitmap(Code.getInstance().getBitmap(
							picCode));
					getCode = picCode;
					break;
				}
				break;
			}
		};
	};

	@Override
	protected void initData() {
		// The balance string is shown exactly as the launching screen passed it. A missing extra
		// leaves the text empty.
		String money = getIntent().getStringExtra("money");
		tv_now_money.setText(money);
	}

	@Override
	protected void setListener() {
	}

	public void getDataFromWeb() {
		new HttpUtil().postAccessServer(context,
				WebUrlUtil.getUsersInfo(SafePreference.getUid(context)),
				userHandler, SucGetUserInfo.class, 2, 1);
	}

	Handler userHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1006:
				SucGetUserInfo bean = (SucGetUserInfo) msg.getData()
						.getSerializable("entity");
				if (bean != null) {
					// Only the first user in the list is read. pay_password 0 shows the
					// set-password link, and any other value hides it.
					if (bean.getData() != null && bean.getData().size() > 0) {
						Users users = bean.getData().get(0);
						int pay_password = users.getPay_password();

						if (pay_password == 0) {
							set_pay_pwd.setVisibility(View.VISIBLE);
						} else {
							set_pay_pwd.setVisibility(View.GONE);
						}
						// A null tip clears the text, so a tip from an earlier refresh does not
						// linger.
						if (users.getWithdraw_tishi()!=null) {
							tv_tishi.setText(users.getWithdraw_tishi());
						}else {
							tv_tishi.setText("");
						}
					}
				}
				break;
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1007:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			}
		};
	};

	// Resubmits the withdrawal with the force flag set
	public void setConfirm() {
		// force keeps the value "1" afterwards, so a later confirm tap also submits with force
		// set.
		force = "1";
		getNetworkGetMoney();
	}
}
