/*
 * Shows the user's withdrawal progress as a pull-to-refresh list. getListFromWeb posts uid, page
 * size and page number to withdraw_progress_list, and HttpUtil answers through the handler. Code
 * 1008 updates the paging state and then calls setAdapter, and 1009 calls setAdapter directly.
 * setAdapter rebuilds the list from every Blance row in the local BaseDao store. Tapping a row
 * opens TiXianJinDuDetailActivity with that row's id. setData is a separate path that fills the
 * list from a bundled JSON asset.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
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
import com.torberia.app.adapter.TiXianJinDuAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Blance;
import com.torberia.app.bean.SucGetBalance;
import com.torberia.app.tools.FileUtils;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 提现进度列表
 */
public class TiXianJinDuActivity extends BaseActivity {

	private CommonTitleBar commonTitleBar;
	private PullToRefreshListView listView;
	private TiXianJinDuAdapter adapter;
	private Context context;
	private List<Blance> datalist;
	private RelativeLayout rl_bg;
	/**
	 * The page sent with the next request. Pull-down resets it to 1; otherwise it takes whatever
	 * page_num the 1008 reply carries.
	 */
	private int page_num =1;
	/**
	 * setAdapter reads this: 1 keeps both pull directions, and any other value allows only
	 * pull-down, which stops further paging.
	 */
	private int flag = 1;

	private int uid = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_tixian_jindu);
		
		AppManager.getAppManager().addActivity(this);
		initView();
		initData();
		// The first request is sent after initView has created datalist and the adapter, because
		// the handler's setAdapter uses both.
		getListFromWeb();
		setListener();
	}

	@Override
	public void initView() {
		commonTitleBar = (CommonTitleBar)findViewById(R.id.common_titlebar);
		listView = (PullToRefreshListView)findViewById(R.id.listview);
		rl_bg = (RelativeLayout)findViewById(R.id.rl_bg);
		
		datalist = new ArrayList<Blance>();
		adapter = new TiXianJinDuAdapter(context, datalist);
		listView.setAdapter(adapter);
		
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page_num =1 ;
				getListFromWeb();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up does not increment the page here; it resends whatever page_num the last
				// 1008 reply stored.
				getListFromWeb();
			}
		});
	}

	/**
	 * 向服务器请求提现进度列表
	 */
	public void getListFromWeb() {
		// PAGE_SIZE is a shared static that the handler overwrites. If a reply lacks page_size,
		// Bundle.getInt returns 0 and this falls back to 20 on the next request.
		if(AppConfig.PAGE_SIZE==0){
			AppConfig.PAGE_SIZE = 20;
		}
		
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("uid", SafePreference.getUid(context));
		params.put("page_size", AppConfig.PAGE_SIZE);
		params.put("page_num", page_num);
		
		new HttpUtil<Blance>().postAccessServer(context,
				WebUrlUtil.urlString("pay.php", "withdraw_progress_list", params), handler,
				Blance.class, 3,page_num);
	}


	public  void setAdapter(){
		// The refresh indicator is stopped first. The adapter holds this same list instance, so
		// clearing and refilling it and then notifying is enough, and the list shows all stored
		// rows, not just the newest page.
		listView.onRefreshComplete();
		datalist.clear();
		
		datalist.addAll(new BaseDao(context).findAll(Blance.class));
		
		adapter.notifyDataSetChanged();
		
		if (datalist.size() == 0) {
			rl_bg.setVisibility(View.VISIBLE);
		} else {
			rl_bg.setVisibility(View.GONE);
		}
		// Example: a 1008 reply with flag 0 switches the list to PULL_FROM_START, so pull-up stops
		// working until a later reply sets flag back to 1.
		if(1 == flag ){
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}else{
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
	
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			String msgstr = msg.getData().getString("msg");

			switch (msg.what) {
			
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1008:
				// The paging values are taken from the reply bundle before the list is rebuilt, so
				// the next pull-up uses them.
				page_num =msg.getData().getInt("page_num");
				AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
				flag = msg.getData().getInt("flag");
				setAdapter();
				break;
			case 1009:
				setAdapter();
				break;
			}
		}
	};
	
	@Override
	protected void initData() {
		commonTitleBar.setCenterText("提现进度");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				System.out.println(pos);
				Intent intent = new Intent(TiXianJinDuActivity.this, TiXianJinDuDetailActivity.class);
				// The pull-to-refresh list counts its header row as position 0, so tapped position
				// 1 maps to datalist index 0.
				intent.putExtra("id", datalist.get(pos -1).getId());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Returns an empty SucGetBalance when Gson throws JsonSyntaxException, so a malformed string
	 * does not propagate an exception to the caller.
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
	
	/**
	 * Reads SucGetBlance.json from assets, parses it with parseBean, and replaces the list's
	 * adapter with a BalanceAdapter over the parsed data, bypassing the server and BaseDao.
	 */
	private void setData() {
		// 临时数据
		String json = FileUtils.getFromAssets(context, "SucGetBlance.json");

		SucGetBalance bean = parseBean(json);

		// 填充临时数据
		BalanceAdapter adapter = new BalanceAdapter(context, bean.getData());
		listView.setAdapter(adapter);
	}
	
}
