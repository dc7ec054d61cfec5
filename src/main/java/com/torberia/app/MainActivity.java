package com.torberia.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.fragment.MyFragment;
import com.torberia.app.fragment.TongZhiFragment;
import com.torberia.app.fragment.TuiJianFragment;
import com.torberia.app.fragment.ZhiWeiFragment;
import com.torberia.app.service.PushUpdateLastAddressService;
import com.torberia.app.ui.WebViewActivity;
import com.torberia.app.utils.SafePreference;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 主界面：推荐、职位、消息、我的 四个标签页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	public static final int TAB_TUIJIAN = 0;
	public static final int TAB_ZHIWEI = 1;
	public static final int TAB_TONGZHI = 2;
	public static final int TAB_MY = 3;

	private static final String[] TAGS = {"tuijian", "zhiwei", "tongzhi", "my"};

	private TextView[] tabs = new TextView[4];
	private Fragment[] fragments = new Fragment[4];
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tabs);
		initView();
		initData();
		setListener();

		// 恢复时取回已有的标签页
		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < TAGS.length; i++) {
			fragments[i] = fm.findFragmentByTag(TAGS[i]);
		}
		int tab = TAB_TUIJIAN;
		if (savedInstanceState != null) {
			tab = savedInstanceState.getInt("currentTab", TAB_TUIJIAN);
		}
		showTab(tab);

		if (savedInstanceState == null) {
			handleIntent(getIntent());
		}
		// 上传位置
		startService(new Intent(this, PushUpdateLastAddressService.class));
	}

	@Override
	protected void initView() {
		tabs[TAB_TUIJIAN] = (TextView) findViewById(R.id.tab_tuijian);
		tabs[TAB_ZHIWEI] = (TextView) findViewById(R.id.tab_zhiwei);
		tabs[TAB_TONGZHI] = (TextView) findViewById(R.id.tab_tongzhi);
		tabs[TAB_MY] = (TextView) findViewById(R.id.tab_my);
	}

	@Override
	protected void initData() {
		connectRongCloud();
	}

	@Override
	protected void setListener() {
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab_tuijian:
				showTab(TAB_TUIJIAN);
				break;
			case R.id.tab_zhiwei:
				showTab(TAB_ZHIWEI);
				break;
			case R.id.tab_tongzhi:
				showTab(TAB_TONGZHI);
				break;
			case R.id.tab_my:
				showTab(TAB_MY);
				break;
			default:
				break;
		}
	}

	private Fragment createFragment(int tab) {
		switch (tab) {
			case TAB_ZHIWEI:
				return ZhiWeiFragment.newInstance();
			case TAB_TONGZHI:
				return TongZhiFragment.newInstance();
			case TAB_MY:
				return MyFragment.getMyFragment();
			default:
				return TuiJianFragment.newInstance();
		}
	}

	/**
	 * 显示一个标签页，其余隐藏（标签页在 onHiddenChanged 里刷新）
	 */
	public void showTab(int tab) {
		if (tab == currentTab) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i != tab && fragments[i] != null && !fragments[i].isHidden()) {
				ft.hide(fragments[i]);
			}
		}
		if (fragments[tab] == null) {
			fragments[tab] = createFragment(tab);
			ft.add(R.id.main_content, fragments[tab], TAGS[tab]);
		} else {
			ft.show(fragments[tab]);
		}
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
		currentTab = tab;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == tab ? R.color.main_app_color : R.color.gray_tv));
		}
		if (tab == TAB_TONGZHI) {
			refreshUnreadCount();
		}
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * 消息页：登录后取未读系统消息数
	 */
	private void refreshUnreadCount() {
		TongZhiFragment tongZhi = (TongZhiFragment) fragments[TAB_TONGZHI];
		if (tongZhi != null && tongZhi.getView() != null && !TextUtils.isEmpty(SafePreference.getUid(this))) {
			tongZhi.getWeiDuMessage();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentTab == TAB_TONGZHI) {
			refreshUnreadCount();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		connectRongCloud();
		handleIntent(intent);
	}

	/**
	 * 启动参数：引导广告的网页（url、title、isFromGuideAD=1），回到首页（toTop），融云推送（rong://…）
	 */
	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		if (intent.getIntExtra("isFromGuideAD", 0) == 1 && !TextUtils.isEmpty(intent.getStringExtra("url"))) {
			Intent web = new Intent(this, WebViewActivity.class);
			web.putExtra("url", intent.getStringExtra("url"));
			web.putExtra("title", intent.getStringExtra("title"));
			startActivity(web);
			// 只打开一次
			intent.removeExtra("isFromGuideAD");
		}
		if (intent.getBooleanExtra("toTop", false)) {
			showTab(TAB_TUIJIAN);
		}
		Uri data = intent.getData();
		if (data != null && "rong".equals(data.getScheme())) {
			showTab(TAB_TONGZHI);
			if ("true".equals(data.getQueryParameter("push"))) {
				reconnectRongCloud();
			}
		}
	}

	/**
	 * 已登录而融云未连接时连接（自动登录后 AppStart 不连接）
	 */
	private void connectRongCloud() {
		if (TextUtils.isEmpty(SafePreference.getUid(this))) {
			return;
		}
		if (RongIM.getInstance().getRongIMClient() != null) {
			return;
		}
		if (!TextUtils.isEmpty(SafePreference.getRongCloudToken(this))) {
			reconnectRongCloud();
		} else if (!TextUtils.isEmpty(SafePreference.getRongCloudId(this))) {
			getRongCloudToken(SafePreference.getRongCloudId(this), SafePreference.getFullname(this));
		}
	}

	private void reconnectRongCloud() {
		String token = SafePreference.getRongCloudToken(this);
		if (TextUtils.isEmpty(token)
				|| !getApplicationInfo().packageName.equals(AppContext.getCurProcessName(getApplicationContext()))) {
			return;
		}
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				// token 失效时重新取
				if (!TextUtils.isEmpty(SafePreference.getRongCloudId(MainActivity.this))) {
					getRongCloudToken(SafePreference.getRongCloudId(MainActivity.this),
							SafePreference.getFullname(MainActivity.this));
				}
			}

			@Override
			public void onSuccess(String userid) {
				Log.d("MainActivity", "rong connected " + userid);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Log.d("MainActivity", "rong connect error " + errorCode);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentTab", currentTab);
	}

	@Override
	public void onBackPressed() {
		// 职位页的筛选面板打开时先关闭面板
		ZhiWeiFragment zhiWei = (ZhiWeiFragment) fragments[TAB_ZHIWEI];
		if (currentTab == TAB_ZHIWEI && zhiWei != null && zhiWei.expandTabView != null
				&& zhiWei.expandTabView.onPressBack()) {
			return;
		}
		super.onBackPressed();
	}
}
