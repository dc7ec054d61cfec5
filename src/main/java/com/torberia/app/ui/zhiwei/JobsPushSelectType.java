/*
 * Shows one dictionary list chosen by the "state" extra and returns the tapped entry's name and id
 * to the caller. onCreate sets the title from state. getType then posts a request keyed by state
 * and its stored value. Handler replies reload the rows from the local BaseDao table filtered by
 * that state. Each reload replaces both datas and the adapter, so the click listener always reads
 * the current list.
 */
package com.torberia.app.ui.zhiwei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.TypeAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Dictionary;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class JobsPushSelectType extends BaseActivity{
	private CommonTitleBar commonTitleBar;
	private Context context;
	private PullToRefreshListView listView;//ListView
	private List<Dictionary> datas;
	private TypeAdapter adapter;
	private int state = 1;//state=1,兼职性质；state=2,兼职类型；state=3,智能排序；state=4/5,学历信息
	private int flag = 1;
	private int page_num = 1;// 页数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.select_type_for_push_job);
		context =this;
		AppManager.getAppManager().addActivity(this);
		// The default state is 2; a value outside 1 to 5 leaves the title empty.
		state = getIntent().getIntExtra("state", 2);
		System.out.println("=="+"state=="+state);
		String title = "";
		switch(state){
			case 1:
				title = "兼职性质";
				break;
			case 2:
				title = "兼职类型";
				break;
			case 3:
				title = "智能排序";
				break;
			case 4:
			case 5:
				title = "学历信息";
				break;
		}
		// initView has to run before the title is set, because it is what assigns commonTitleBar.
		initView();
		commonTitleBar.setCenterText(title);
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getType();
	}
	
	@Override
	public void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		datas = new ArrayList<Dictionary>();
		adapter = new TypeAdapter(datas, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are shifted by one for the refresh header, so position 1 is datas.get(0).
				// The id is always sent as education_id, whatever the state.
				Intent intent = getIntent();
				System.out.println("==返回=="+datas.get(position-1).getC_name());
				intent.putExtra("result", datas.get(position-1).getC_name());
				intent.putExtra("education_id", datas.get(position-1).getC_id());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1009:
				setAdapter();
				break;
			case 1008:
				page_num = msg.getData().getInt("page_num");
				// PAGE_SIZE is a shared static in AppConfig, so this reply changes it for every
				// screen that reads it.
				AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                flag = msg.getData().getInt("flag");
				setAdapter();
				break;
			default:
				break;
			}
		};
	};
	
	private void setAdapter(){
		// Ends any refresh animation, then reads the rows whose state column equals state, ordered
		// by id. States 2 and 5 get the adapter built with false as its third argument; all other
		// states get the two-argument form.
		listView.onRefreshComplete();
		datas = (List<Dictionary>) new BaseDao(context).findAllByWhereOrderBy(Dictionary.class, "state='"+state+"'", "id");
		if (state == 5) {
			adapter=new TypeAdapter(datas, context, false);
		}else if (state == 2) {
			adapter=new TypeAdapter(datas, context, false);
		}else{
			adapter=new TypeAdapter(datas, context);
		}
		listView.setAdapter(adapter);
	}
	
	/**
	 * 获取类型字典数据
	 */
	public void getType(){
		HttpUtil<Dictionary> hu = new HttpUtil<Dictionary>();
		hu.postAccessServer(context, WebUrlUtil.getType(state, SafePreference.getState(context, state+"")), handler,
				Dictionary.class, 3, state);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		
	}
}
