/*
 * Shows the wallet's transaction details as a pull-to-refresh list with paging. Each request sends
 * page_num through HttpUtil. On a 1008 reply the handler takes the page number, page size and
 * more-data flag from the message, and setAdapter then refills the list with every Blance record
 * BaseDao finds, so the list reflects the local store rather than the reply itself. A 1009 reply
 * only reloads from that store. parseBean turns a JSON string into SucGetBalance, and setData uses
 * it to show bundled asset data in a separate adapter.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.BalanceAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Blance;
import com.torberia.app.bean.SucGetBalance;
import com.torberia.app.tools.FileUtils;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细
 */
public class CompanyWallectBlanceActivity extends BaseActivity {

	private Context context;
	private CommonTitleBar commonTitleBar;
	private PullToRefreshListView listView;
	private List<Blance> datalist;
	private BalanceAdapter adapter;
	/**
	 * Page to request next; it is reset to 1 on pull-down and otherwise replaced by the value in
	 * each 1008 reply.
	 */
	private int page_num = 1;
	/**
	 * 1 means more pages remain; it is set from each 1008 reply and read by setAdapter to decide
	 * whether pull-up stays enabled.
	 */
	private int flag = 1;
	private RelativeLayout rl_bg;
	private int uid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.company_wallect_balance);
		AppManager.getAppManager().addActivity(this);
		this.initView();
		this.initData();
		this.getListFromWeb();
	}

	@Override
	public void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		datalist = new ArrayList<Blance>();
		adapter = new BalanceAdapter(context, datalist);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page_num = 1;
				getListFromWeb();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up sends page_num unchanged, so it depends on the last 1008 reply having
				// set the page to fetch.
				getListFromWeb();
			}
		});

	}

	/***
	 * 获取明细
	 */
	public void getListFromWeb() {
		HttpUtil<Blance> httpUtil = new HttpUtil<Blance>();
		httpUtil.postAccessServer(context,
				WebUrlUtil.getBalanceList(page_num, context),
				handler, Blance.class, 3, page_num);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle data = msg.getData();
			String msgJson = data.getString("msg");
			switch (msg.what) {
			case 1001:
				MyToastUtil.toastMsg(context, msgJson);
				break;

			case 1008:
				page_num = data.getInt("page_num");
				// Overwrites the app-wide page size, so any other code reading AppConfig.PAGE_SIZE
				// sees the value from this reply.
				AppConfig.PAGE_SIZE = data.getInt("page_size");
				flag = data.getInt("flag");
				setAdapter();
				break;

			case 1009:
				setAdapter();
				break;
			}
		};

	};

	public void setAdapter() {
		listView.onRefreshComplete();
		// The whole list is rebuilt from the database on each reply rather than having pages
		// appended; onRefreshComplete runs first so the refresh indicator stops even when nothing
		// changed.
		datalist.clear();
		datalist.addAll(new BaseDao(context).findAll(Blance.class));
		adapter.notifyDataSetChanged();
		if (datalist.size() == 0) {
			rl_bg.setVisibility(View.VISIBLE);
		} else {
			rl_bg.setVisibility(View.GONE);
		}
		// flag为1时还有更多数据，可上拉加载
		if (1 == flag) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	protected void initData() {
		commonTitleBar.setCenterText("交易明细");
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
	 * On malformed JSON the exception is logged and the empty SucGetBalance created before parsing
	 * is returned instead.
	 */
	public static SucGetBalance parseBean(String json) {
		Type type = new TypeToken<SucGetBalance>() {
		}.getType();
		SucGetBalance bean = new SucGetBalance();
		try {
			bean = new Gson().fromJson(json, type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return bean;
	}

	private void setData() {
		String json = FileUtils.getFromAssets(context, "SucGetBlance.json");
		SucGetBalance bean = parseBean(json);
		BalanceAdapter adapter = new BalanceAdapter(context, bean.getData());
		listView.setAdapter(adapter);
	}
}
