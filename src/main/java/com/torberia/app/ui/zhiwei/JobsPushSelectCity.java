/*
 * Lets the user drill down from province to city to district and returns the chosen names through
 * setResult. onCreate reads the starting level and an id from the intent. getListFromWeb then
 * posts a district request whose replies reach handler, which refills the shared datas list from
 * CityManager via setAdapter. Taps advance type and remember the chosen name and id, so type,
 * proid and cityid together decide what setAdapter loads, while back steps type down again.
 */
package com.torberia.app.ui.zhiwei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.CityAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.City;
import com.torberia.app.db.CityManager;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class JobsPushSelectCity extends BaseActivity implements View.OnClickListener {
	private CommonTitleBar commonTitleBar;
	private Context context;
	private PullToRefreshListView listView;//ListView
	private RelativeLayout reback_rl;//返回
	private TextView common_title;//标题
	private List<City> datas;
	private CityAdapter adapter;
	private int type = 1;//type=1,省份；type=2,城市；type=3,区域
	private int edit_time;//信息修改时间
	private String province = "";
	private String city = "";
	private String county = "";
	private int proid = 0;//省份ID
	private int cityid = 0;//城市ID
	private int parentid = 1;
	/**
	 * Set in onCreate whenever the caller passes a type other than 1. It makes setAdapter pin type
	 * to 3 and lets the back key finish at once.
	 */
	private boolean isReceive;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city_for_push_job);
		AppManager.getAppManager().addActivity(this);
		context = this;
		type = getIntent().getIntExtra("type", 1);
		// The caller's "cityid" extra is kept as proid, so a caller starting at type 2 gets the
		// children of that id listed. Example: type=2 with cityid=X lists getChild(X); after that
		// load isReceive sets type to 3, so the next tap is read as the district and returned.
		proid = getIntent().getIntExtra("cityid",0);
		if (type != 1) {
			isReceive = true;
		}
		initView();
		getListFromWeb();
	}
	
	@Override
	public void initView() {
		commonTitleBar = (CommonTitleBar)findViewById(R.id.common_titlebar);
		commonTitleBar.setCenterText("求职省份");
		if (!(type == 1)) {
			commonTitleBar.setCenterText("求职区域");
		}
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		datas = new ArrayList<City>();
		adapter = new CityAdapter(datas, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are one higher than indexes in datas because the pull-to-refresh list
				// counts its own header row, so position 1 is datas.get(0). At each level a tap
				// stores the name and id and reloads the next level before anything is returned.
				if (type==1) {
					province = datas.get(position-1).getCategoryname();
					type = 2;
					commonTitleBar.setCenterText("求职城市");
					proid = datas.get(position-1).getId();
					setAdapter();
				}else if (type == 2) {
					city = datas.get(position-1).getCategoryname();
					type = 3;
					commonTitleBar.setCenterText("求职区域");
					cityid = datas.get(position-1).getId();
					setAdapter();
				}else if (type == 3) {
					county = datas.get(position-1).getCategoryname();
					Intent intent = getIntent();
					System.out.println("===="+province+"-"+city+"-"+county);
					// In receive mode the province and city taps never happen, so these are still
					// empty and are filled from the values saved in SafePreference. The result is
					// always three names joined by '-'.
					if(TextUtils.isEmpty(province)){
						province = SafePreference.getProvince(context);
					}
					if(TextUtils.isEmpty(city)){
						city = SafePreference.getCity(context);
					}
					intent.putExtra("result", province+"-"+city+"-"+county);
					intent.putExtra("province", province);
					intent.putExtra("city", city);
					intent.putExtra("county", county);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * 为控件设置值
	 */
	private void setAdapter(){
		List<City> citys =new ArrayList<City>();
		if (context!=null) {
			if (type == 1) {
				citys = new CityManager( context ).getProvince();
				datas.clear();
				for (int i = 0; i < citys.size(); i++) {
					datas.add(citys.get(i));
				}
			} else if (type == 2) {
				citys = new CityManager( context ).getChild( proid );
				datas.clear();
			for (int i = 0; i < citys.size(); i++) {
				datas.add(citys.get(i));
			}
		}else if(type == 3){
			citys = new CityManager( context ).getChild( cityid );
			datas.clear();
			for (int i = 0; i < citys.size(); i++) {
				// District lists drop the entry named "全部", so only concrete districts can be
				// picked.
				if (!citys.get(i).getCategoryname().equals("全部")) {
					datas.add(citys.get(i));
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	// Runs after every refresh. With isReceive set, the screen stays at the district level.
	if (isReceive) {
		type = 3;
	}
}
	
	/**
	 * The handler is created with the activity, so it runs on the main thread and setAdapter can
	 * touch the adapter here. what 1001 shows the message text and 1009 just reloads. 1008 also
	 * saves edit_time, read as an int, as the new district time string before reloading.
	 */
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
				edit_time = msg.getData().getInt("edit_time");
				SafePreference.saveDistrictTime(context, edit_time+"");
				setAdapter();
				break;
			default:
				break;
			}
		};
	};
	
	public void getListFromWeb(){
		HttpUtil<City> hu = new HttpUtil<City>();
		// The request carries the last saved district time from SafePreference. The reply is
		// delivered to handler, which triggers the first setAdapter.
		hu.postAccessServer(context, WebUrlUtil.getDistrict(SafePreference.getDistrictTime(context)), handler,
				City.class, 3, 1);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.reback_rl:
			if (type==1){
				finish();
			} else if (type==2){
				type = 1;
				parentid = proid;
				setAdapter();
			} else if (type==3){
				type = 2;
				parentid = cityid;
				setAdapter();
			}else{
				finish();
			}
			break;	
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves up one level and only finishes from the province level or in receive mode.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (type==1||isReceive){
				finish();
			} else if (type==2){
				type = 1;
				setAdapter();
			} else if (type==3){
				type = 2;
				setAdapter();
			}else{
				finish();
			}
		}
		return false;
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		
	}
}
