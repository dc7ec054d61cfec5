package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.MyDuiHuanQuanAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.DuiHuanJuan;
import com.torberia.app.bean.SucGetUserInfo;
import com.torberia.app.bean.Users;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 我的兑换券：person.php my_exchange_list（uid, page_size, page_num）列出可用的券；
 * 兑换由 MyDuiHuanQuanAdapter（person.php exchange_vip）发起，结果回到 exchangeHandler，
 * 成功后取一次个人信息，带剩余兼职次数打开 DuiHuanSuccessActivity。extra thr_num：剩余有效兼职次数。
 */
public class MyDuiHuanQuanActivity extends BaseActivity {

	private Context context;
	private CommonTitleBar commonTitleBar;
	private PullToRefreshListView listView;
	private RelativeLayout rl_bg;
	private TextView tv_nums;

	private MyDuiHuanQuanAdapter adapter;
	private ArrayList<DuiHuanJuan> list;

	private int page_num = 1;
	private int flag = 1;
	private String thr_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_duihuan_quan);
		context = this;
		AppManager.getAppManager().addActivity(this);
		thr_num = getIntent().getStringExtra("thr_num");
		initView();
		initData();
		setListener();
		getListFromWeb();
	}

	@Override
	protected void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		tv_nums = (TextView) findViewById(R.id.tv_nums);
		rl_bg.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		commonTitleBar.setCenterText("我的兑换券");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showNums();

		list = new ArrayList<DuiHuanJuan>();
		adapter = new MyDuiHuanQuanAdapter(this, list, exchangeHandler);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page_num = 1;
				getListFromWeb();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getListFromWeb();
			}
		});
	}

	@Override
	protected void setListener() {

	}

	private void showNums() {
		if (TextUtils.isEmpty(thr_num)) {
			tv_nums.setVisibility(View.GONE);
		} else {
			tv_nums.setVisibility(View.VISIBLE);
			tv_nums.setText("剩余有效兼职次数：" + thr_num + "次");
		}
	}

	public void getListFromWeb() {
		LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("uid", SafePreference.getUid(context));
		paramsMap.put("page_size", "20");
		paramsMap.put("page_num", page_num);
		new HttpUtil<DuiHuanJuan>().postAccessServer(context,
				WebUrlUtil.urlString("person.php", "my_exchange_list", paramsMap), handler, DuiHuanJuan.class, 7,
				page_num);
	}

	private void showList() {
		listView.onRefreshComplete();
		adapter.notifyDataSetChanged();
		rl_bg.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
		if (1 == flag) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1008: {
					ArrayList<DuiHuanJuan> rows = (ArrayList<DuiHuanJuan>) msg.getData().getSerializable("entity");
					// 第1页换掉原来的列表，后面的页追加
					if (page_num == 1) {
						list.clear();
					}
					if (rows != null) {
						list.addAll(rows);
					}
					page_num = msg.getData().getInt("page_num");
					flag = msg.getData().getInt("flag");
					showList();
					break;
				}
				case 1009:
					// 没有数据
					if (page_num == 1) {
						list.clear();
					}
					flag = 0;
					showList();
					break;
				case 1001:
				case 1003:
				case 1007:
					listView.onRefreshComplete();
					MyToastUtil.toastMsg(context, msgstr);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 兑换结果（MyDuiHuanQuanAdapter 和邀请码对话框发来的）
	 */
	Handler exchangeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1004:
				case 1006:
					MyToastUtil.toastMsg(context, msgstr);
					// 兑换后剩余次数由服务器给出
					new HttpUtil<SucGetUserInfo>().postAccessServer(context,
							WebUrlUtil.getUsersInfo(SafePreference.getUid(context)), userHandler, SucGetUserInfo.class,
							2, 1);
					page_num = 1;
					getListFromWeb();
					break;
				case 1001:
				case 1003:
				case 1005:
				case 1007:
					MyToastUtil.toastMsg(context, msgstr);
					break;
				default:
					break;
			}
		}
	};

	Handler userHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String nums = "";
			if (msg.what == 1006) {
				SucGetUserInfo info = (SucGetUserInfo) msg.getData().getSerializable("entity");
				if (info != null && info.getData() != null && info.getData().size() > 0) {
					Users users = info.getData().get(0);
					if (users != null && users.getThr_nums() != null) {
						nums = users.getThr_nums();
						thr_num = nums;
						showNums();
					}
				}
			}
			Intent intent = new Intent(context, DuiHuanSuccessActivity.class);
			intent.putExtra("nums", nums);
			startActivity(intent);
		}
	};
}
