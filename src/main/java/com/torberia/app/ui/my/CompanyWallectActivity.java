/*
 * Shows the user's wallet: the balance, the accumulated total and a contact name. These are filled
 * first from the launching Intent's extras, then from the user-info request sent on every resume,
 * with the balance split into its whole part with the point and its decimal digits. accountMoney
 * is the shared balance string: initData and initValue both set it, and the withdraw button reads
 * it to enforce a 5 minimum before opening TiXianTiShiDialog. A withdraw-guide address is
 * requested once at creation; when its reply carries a non-empty url the embedded WebView loads
 * it, and links followed inside it open in WebViewActivity instead.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.SucGetGuideAD;
import com.torberia.app.bean.SucGetUserInfo;
import com.torberia.app.bean.Users;
import com.torberia.app.ui.WebViewActivity;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.TiXianTiShiDialog;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 */
public class CompanyWallectActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private CommonTitleBar commonTitleBar;
	private LinearLayout balance_ll, wallet_ll, des_ll, pay_ll;
	private TextView submit_bt, contact_tv, tv_balance, count_money,xiaoshu;
	/**
	 * Balance text from the Intent or the server; it starts empty and becomes null when the Intent
	 * has no "balance" extra.
	 */
	private String accountMoney = "";
	private Intent intent;
	private SucGetUserInfo bean;
	private RelativeLayout rl_jindu;
	private WebView webview;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_wallect);
		context = this;
		AppManager.getAppManager().addActivity(this);
		// initView must run before initData because initData writes into the views it looks up;
		// the user-info request is not started here since onResume always follows onCreate and
		// sends it.
		initView();
		initData();
		postADWeb();
	}

	@Override
	public void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		balance_ll = (LinearLayout) findViewById(R.id.balance_ll);
		wallet_ll = (LinearLayout) findViewById(R.id.wallet_ll);
		pay_ll = (LinearLayout) findViewById(R.id.pay_ll);
		des_ll = (LinearLayout) findViewById(R.id.des_ll);
		submit_bt = (TextView) findViewById(R.id.submit_bt);
		contact_tv = (TextView) findViewById(R.id.contact_tv);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		xiaoshu = (TextView) findViewById(R.id.xiaoshu);
		count_money = (TextView) findViewById(R.id.count_money);
		rl_jindu = (RelativeLayout) findViewById(R.id.rl_jindu);
		webview = (WebView) findViewById(R.id.webview);

		balance_ll.setOnClickListener(this);
		wallet_ll.setOnClickListener(this);
		pay_ll.setOnClickListener(this);
		des_ll.setOnClickListener(this);
		submit_bt.setOnClickListener(this);
		rl_jindu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_bt:
			// An empty or null balance counts as "0" and is rejected with the minimum-amount
			// toast; e.g. "4.99" parses to 4.99 and is rejected, while "5" passes and the dialog
			// receives the original string rather than the parsed number.
			String jine = accountMoney;
			if(TextUtils.isEmpty(jine)){
				jine = "0";
			}
			Double yue = Double.parseDouble(jine);
			if (yue <5){
				MyToastUtil.toastMsg(context, "单次提现金额最少5元，您的账户余额不足5元哦~");
			}else{
				TiXianTiShiDialog tiXianTiShiDialog = new TiXianTiShiDialog(context,jine);
				tiXianTiShiDialog.init();
			}
			break;
		case R.id.rl_jindu:
			Intent it = new Intent(context,TiXianJinDuActivity.class);
			startActivity(it);
			break;
		case R.id.balance_ll:
			startActivity(new Intent(context, CompanyWallectBlanceActivity.class));
			break;
		case R.id.wallet_ll:
			startActivity(new Intent(context, CompanyWallectSetBankActivity.class));
			break;
		case R.id.des_ll:
			startActivity(new Intent(context, CompanyWallectExplainActivity.class));
			break;
		case R.id.pay_ll:
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetching here refreshes the balance each time the screen returns to the foreground,
		// e.g. after the balance or bank screens opened from onClick.
		getDataFromWeb();
	}

	/***
	 * 获取用户信息
	 */
	public void getDataFromWeb() {
		HttpUtil<SucGetUserInfo> httpUtil = new HttpUtil<SucGetUserInfo>();
		httpUtil.postAccessServer(context,
				WebUrlUtil.getUsersInfo(SafePreference.getUid(context)),
				handler, SucGetUserInfo.class, 2,
				1);
	}

	/**
	 * Receives the user-info reply: codes 1001 and 1007 only toast the "msg" text, 1006 takes the
	 * serialized entity and redraws through initValue when it is present, and other codes are
	 * ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle data = msg.getData();
			String msgJson = data.getString("msg");
			switch (msg.what) {
			case 1001:
				MyToastUtil.toastMsg(context, msgJson);
				break;

			case 1007:
				MyToastUtil.toastMsg(context, msgJson);
				break;

			case 1006:// 获取用户信息成功
				bean = (SucGetUserInfo) data.getSerializable("entity");
				if (bean != null) {
					initValue();
				}
				break;
			}
		};

	};
	
	/***
	 * 获取提现引导页地址
	 */
	public void postADWeb(){
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		HttpUtil<SucGetGuideAD> httpUtil = new HttpUtil<SucGetGuideAD>(); 
		httpUtil.postAccessServer(context,
				WebUrlUtil.urlString("person.php", "withdraw_guide", params),
				adHandler, SucGetGuideAD.class, 5,
				1);
	}
	
	/**
	 * Reads the reply's "data" string as JSON and takes its "url"; an empty url hides the WebView,
	 * while a missing key or malformed JSON throws JSONException, which is only logged and leaves
	 * the WebView as it was.
	 */
	private Handler adHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle data = msg.getData();
			String dataString = data.getString("data");
			JSONObject object;
			try {
				object = new JSONObject(dataString);
				url = object.getString("url");
				if (!TextUtils.isEmpty(url)){
					loadUrl(url);
				}else{
					webview.setVisibility(View.GONE);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Only the first Users entry is used. The balance is split at the first dot, e.g. "12.50"
	 * shows "12." in tv_balance and "50" in xiaoshu; without a dot the whole string goes to
	 * tv_balance and xiaoshu is not touched. An empty balance leaves both views unchanged, but
	 * accountMoney is still overwritten with it.
	 */
	public void initValue() {
		if (bean.getData() != null && bean.getData().size() > 0) {
			Users users = bean.getData().get(0);
			accountMoney = users.getPoints();
			count_money.setText("累计账户资金：" + users.getCount_money() + "元");
			if (!TextUtils.isEmpty(users.getPoints())) {
				String temp = users.getPoints();
				if (temp.contains(".")) {
					int i = temp.indexOf(".");
					tv_balance.setText(temp.substring(0, i+1));
					xiaoshu.setText(temp.substring(i+1));
				} else {
					tv_balance.setText(temp);
				}
			}
		}
	}

	@Override
	protected void initData() {
		// Fills the screen before the server reply arrives: "balance" is split the same way as in
		// initValue, and a missing balance or count_money shows "0.00". Unlike initValue,
		// count_money is shown as given, without the label text.
		intent = getIntent();
		contact_tv.setText(intent.getStringExtra("name"));
		accountMoney = intent.getStringExtra("balance");
		
		if (!TextUtils.isEmpty(intent.getStringExtra("balance"))) {
			String temp = intent.getStringExtra("balance");
			if (temp.contains(".")) {
				int i = temp.indexOf(".");
				tv_balance.setText(temp.substring(0, i+1));
				xiaoshu.setText(temp.substring(i+1));
			} else {
				tv_balance.setText(temp);
			}
		} else {
			tv_balance.setText("0.00");
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("count_money"))) {
			count_money.setText(intent.getStringExtra("count_money"));
		} else {
			count_money.setText("0.00");
		}
		commonTitleBar.setCenterText("我的钱包");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void setListener() {
	}
	
	/**
	 * 加载链接
	 */
	private void loadUrl(String url){
		// Made visible again because adHandler may have hidden it; the settings below are applied
		// again on every call, before loading.
		webview.setVisibility(View.VISIBLE);
		WebSettings settings = webview.getSettings();
		webview.requestFocus();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("utf-8"); // 解决乱码
		settings.setSupportZoom(true); // 支持缩放
		settings.setBuiltInZoomControls(false); // 不显示缩放按钮

		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(false); // 将它设置为false可以禁止加载任何文件
		settings.setAppCacheEnabled(false); // 关闭AppCache功能

		// Returning true for every non-empty URL keeps the embedded view on the guide page, so
		// each link it navigates to opens in WebViewActivity with an empty title.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("==shouldOverrideUrlLoading==" + url);
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("title", "");
					intent.putExtra("url", url);
					startActivity(intent);
					return true;
				}
				return false;
			}
		});
		webview.loadUrl(url);
	}


}
