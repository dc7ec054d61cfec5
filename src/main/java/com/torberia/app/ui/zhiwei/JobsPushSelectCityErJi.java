/*
 * Lets the user pick a province and then a city, or take the device's current location in one tap,
 * and returns the choice through setResult. onCreate builds the list with a location header,
 * starts the Baidu LocationClient and posts a district request. Replies to handler refill datas
 * from CityManager through setAdapter. A province tap moves type to 2, and a city tap returns
 * province, city and cityid at once. The location listener writes the located province and city
 * into static AppContext fields and the header text, and onDestroy stops the client.
 */
package com.torberia.app.ui.zhiwei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.torberia.app.AppContext;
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

/**
 * @Description 选择求職省份（二級聯動從这里进入 使用同一个adapter）
 */
public class JobsPushSelectCityErJi extends BaseActivity implements View.OnClickListener {
	private CommonTitleBar common_titlebar;
	private Context context;
	private PullToRefreshListView listView;//ListView
	private ListView lView;
	private RelativeLayout reback_rl;//返回
	private TextView location_city;//当前定位
	private List<City> datas;
	private CityAdapter adapter;
	/**
	 * 1 lists provinces and 2 lists the cities of proid. A city tap sets 3 only just before the
	 * screen closes.
	 */
	private int type = 1;
	private String province = "";
	private String city = "";
	private String county = "";
	private int proid = 0;//省份ID
	private int cityid = 0;//城市ID
	private int parentid = 1;
	/** 百度定位 */
	private LocationClient mLocationClient;
	private MyLocationListenner mMyLocationListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_type_for_push_job_erji);
		AppManager.getAppManager().addActivity(this);
		context = this;
		initView();
		initLocation();
		getListFromWeb();
	}
	
	@Override
	public void initView() {
		common_titlebar = (CommonTitleBar)findViewById(R.id.common_titlebar);
		common_titlebar.setCenterText("求职省份");
		// The title bar arrow steps up one level and reloads instead of closing; it closes only
		// from the province level.
		common_titlebar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type==1){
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
		});
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		datas = new ArrayList<City>();
		adapter = new CityAdapter(datas, context);
		// The header is added to the inner ListView before setAdapter because older Android
		// versions reject addHeaderView once an adapter is set. It places the location row just
		// below the refresh header.
		lView = listView.getRefreshableView();
		View addView = LayoutInflater.from(this).inflate(R.layout.city_add_view, null);
		lView.addHeaderView(addView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 前两项为下拉刷新头和定位头
				if(position >= 2){
					if (type==1) {
						// The index into datas is position-2; for example, position 2 is
						// datas.get(0) and position 5 is datas.get(3).
						province = datas.get(position-2).getCategoryname();
						type = 2;
						common_titlebar.setCenterText("求职省份");
						proid = datas.get(position-2).getId();
						setAdapter();
					}else if (type == 2) {
						city = datas.get(position-2).getCategoryname();
						type = 3;
						Intent intent = getIntent();
						System.out.println("===="+province+"-"+city+"-"+county);
						// county is still empty on this path, so result ends with '-', as in
						// province-city-. The city's own id is returned as cityid.
						intent.putExtra("result", province+"-"+city+"-"+county);
						intent.putExtra("province", province);
						intent.putExtra("city", city);
						intent.putExtra("cityid", datas.get(position-2).getId());
						setResult(Activity.RESULT_OK, intent);
						finish();
					}else if (type == 3) {
						county = datas.get(position-2).getCategoryname();
						Intent intent = getIntent();
						System.out.println("===="+province+"-"+city+"-"+county);
						intent.putExtra("result", province+"-"+city+"-"+county);
						intent.putExtra("province", province);
						intent.putExtra("city", city);
						intent.putExtra("county", county);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}
		});
		location_city = (TextView) addView.findViewById(R.id.location_city);
		// Shows whatever location is already stored in AppContext until the listener delivers a
		// fresh one.
		location_city.setText(AppContext.LOCATION_PROVINCE+"-"+AppContext.LOCATION_CITY);
		location_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the location row returns the located province and city with a fixed
				// cityid of 1 rather than an id from the list, and with no result string.
				Intent intent = getIntent();
				intent.putExtra("province", AppContext.LOCATION_PROVINCE);
				intent.putExtra("city", AppContext.LOCATION_CITY);
				intent.putExtra("cityid", 1);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
	
	/**
	 * 初始化定位
	 */
	public void initLocation(){
		// The client keeps reporting every 5 seconds with address data, so the header text can
		// change while the list is open. It runs until onDestroy.
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListenner();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		// 定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");
		// 定位更新时间
		option.setScanSpan(5 * 1000);
		// 返回地址信息
		option.setIsNeedAddress(true);
		// 打开GPS
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// The listener is removed and the client stopped before super.onDestroy, so no later
		// callback writes to the destroyed header view.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mMyLocationListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}
	
	private void setAdapter(){
		List<City> citys =new ArrayList<City>();
		// Same loading as the three-level picker but with no filtering. datas is cleared and
		// refilled in place, so the adapter keeps the same list object.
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
			} else if(type == 3){
				citys = new CityManager( context ).getChild( cityid );
				datas.clear();
				for (int i = 0; i < citys.size(); i++) {
					datas.add(citys.get(i));
				}
			}
			adapter.notifyDataSetChanged();//通知数据已经改变
		}
	}
	
	/**
	 * The codes mirror the three-level picker, except that 1008 reads edit_time as a String and
	 * saves it unchanged.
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
				String edit_time = msg.getData().getString("edit_time");
				SafePreference.saveDistrictTime(context, edit_time);
				setAdapter();
				break;
			default:
				break;
			}
		};
	};
	
	public void getListFromWeb(){
		HttpUtil<City> hu = new HttpUtil<City>();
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
		// The hardware back key follows the same level stepping as the title bar arrow.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (type==1){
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
	
	/**
	 * 定位信息监听类
	 * 
	 * */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored, leaving the previous AppContext values and header text
			// in place.
			if (location != null) {
				AppContext.LOCATION_PROVINCE = location.getProvince();
				AppContext.LOCATION_CITY = location.getCity();
				location_city.setText(AppContext.LOCATION_PROVINCE+"-"+
						AppContext.LOCATION_CITY);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
