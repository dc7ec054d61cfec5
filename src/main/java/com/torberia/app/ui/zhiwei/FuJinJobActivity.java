/*
 * Shows part-time jobs near a point on a Baidu map. The location client started in initLocation
 * reports the device position to MyLocationListenner, which stores it, centres the map there with
 * a marker and requests nearby jobs. After that, each finished pan or zoom moves the marker to the
 * new map centre and requests jobs around it. Job lists come back through the handler, which
 * replaces mapPointList and redraws the markers with initOverlay, and tapping a job marker opens
 * its detail screen. The nowLat and nowLng strings hold the shared current point read by these
 * steps.
 */
package com.torberia.app.ui.zhiwei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.FuJingJob;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;
import com.zxinsight.mlink.annotation.MLinkRouter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@MLinkRouter(keys = { "belvabex_fujin_job_key" })
public class FuJinJobActivity extends BaseActivity implements OnClickListener {
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private CommonTitleBar commonTitleBar;

	// Sent as the page argument of every nearby request; it is reset to 1 on each resume and never
	// advanced in this class.
	private int page_num = 1;

	// 地图初始化
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Context context;

	// Jobs currently drawn. Their order matches the overlay's marker indexes, which onPoiClick
	// relies on.
	ArrayList<FuJingJob> mapPointList;
	private LocationClient mLocClient;
	private ArrayList<Marker> mMarkers = new ArrayList<Marker>();
	PoiOverlay overlay;
	Marker beanMarker;
	BitmapDescriptor wbmBD = BitmapDescriptorFactory
			.fromResource(R.drawable.fujin_icon);
	// Current centre point as strings built by concatenating doubles, set by the location listener
	// and by each finished map move; null until the first location arrives.
	private String nowLat;
	private String nowLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialised before setContentView inflates the layout that holds the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_my_fujin);
		this.context = this;
		AppManager.getAppManager().addActivity(this);
		initView();
		initData();
		setListener();
		// Location starts last, after the map and title bar exist, because its callback draws on
		// the map.
		initLocation();
	}

	public void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this.myListener); //注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		option.setOpenGps(true);//是否打开gps进行定位
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	public void initView() {
		commonTitleBar = (CommonTitleBar) this.findViewById(R.id.common_titlebar);
		mMapView = (com.baidu.mapapi.map.MapView) findViewById(R.id.bmapView);
		context = this;
		mBaiduMap = mMapView.getMap();
		mapPointList = new ArrayList<FuJingJob>();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initData() {
		commonTitleBar.setCenterText("附近兼职");
		commonTitleBar.setLeftVisible(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FuJinJobActivity.this.finish();
			}
		});
	}

	@Override
	protected void setListener() {

	}

	// 请求指定坐标附近的兼职
	public void getListFromWeb(String lng, String lat) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// map_x carries longitude and map_y latitude, so callers pass lng first.
		params.put("map_x", lng);
		params.put("map_y", lat);
		HttpUtil<FuJingJob> httpUtil = new HttpUtil<FuJingJob>();
		httpUtil.postAccessServer(context, WebUrlUtil.urlString("person.php", "nearby_all", params), handler,
				FuJingJob.class, 7, page_num);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		page_num = 1;

	}

	private void initNewPoint(String nowLat, String nowLng) {
		// Rejects a coordinate whose string equals "4.9E-324", the text form of Double.MIN_VALUE,
		// and then empty strings; either case shows a toast and adds no marker. The marker added
		// here is draggable, unlike the one from initLocationPoint.
		if (!(nowLat.equals("4.9E-324") || nowLng.equals("4.9E-324"))) {
			if (!TextUtils.isEmpty(nowLat) && !TextUtils.isEmpty(nowLng)) {
				Double lat = Double.parseDouble(nowLat);
				Double lng = Double.parseDouble(nowLng);
				LatLng ll = new LatLng(lat, lng);
				OverlayOptions ooA = new MarkerOptions().position(ll).icon(wbmBD).zIndex(7).draggable(true);
				beanMarker = (Marker) mBaiduMap.addOverlay(ooA);
			} else {
				MyToastUtil.toastMsg(context, "无法获取定位信息，请确认是否开启定位功能或稍后再试");
			}
		} else {
			MyToastUtil.toastMsg(context, "无法获取定位信息，请确认是否开启定位功能或稍后再试");
		}

	}

	private void initLocationPoint(String nowLat, String nowLng) {
		if (!(nowLat.equals("4.9E-324") || nowLng.equals("4.9E-324"))) {
			if (!TextUtils.isEmpty(nowLat) && !TextUtils.isEmpty(nowLng)) {
				// 中间的点
				Double lat = Double.parseDouble(nowLat);
				Double lng = Double.parseDouble(nowLng);
				LatLng ll = new LatLng(lat, lng);
				OverlayOptions ooA = new MarkerOptions().position(ll).icon(wbmBD).zIndex(7).draggable(false);
				beanMarker = (Marker) mBaiduMap.addOverlay(ooA);
				// Zooms to level 13 with animation. The status listener is set only here, so map
				// moves are tracked only after a valid location has been drawn.
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(ll, 13);
				mBaiduMap.animateMapStatus(mMapStatusUpdate);
				mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

					@Override
					public void onMapStatusChangeStart(MapStatus mapStatus) {

					}

					@Override
					public void onMapStatusChange(MapStatus mapStatus) {
						// During a move the marker follows the map centre. It uses whichever
						// marker beanMarker points to last, and initOverlay replaces that marker
						// on each redraw.
						beanMarker.setPosition(mapStatus.target);
					}

					@Override
					public void onMapStatusChangeFinish(MapStatus mapStatus) {
						beanMarker.setPosition(mapStatus.target);
						LatLng target = mapStatus.target;
						if (target != null) {
							FuJinJobActivity.this.nowLat = "" + target.latitude;
							FuJinJobActivity.this.nowLng = "" + target.longitude;
							// Each finished move stores the new centre and sends a new nearby
							// request, so the results keep following the view.
							getListFromWeb("" + target.longitude, "" + target.latitude);

						}
					}
				});
			} else {
				MyToastUtil.toastMsg(context, "无法获取定位信息，请确认是否开启定位功能或稍后再试");
			}
		} else {
			MyToastUtil.toastMsg(context, "无法获取定位信息，请确认是否开启定位功能或稍后再试");
		}

	}

	/*
	 * 添加初始点数据
	 */
	public void initOverlay() {
		// 清除地图上已有点
		mBaiduMap.clear();

		initNewPoint(nowLat, nowLng);
		List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();
		// PoiInfo entries are built in list order so that overlay index i maps back to element i
		// of mapPointList.
		for (int i = 0; i < mapPointList.size(); i++) {
			FuJingJob bean = mapPointList.get(i);
			LatLng ll = new LatLng(bean.getLat(), bean.getLng());

			PoiInfo poiInfo = new PoiInfo();
			poiInfo.location = ll;
			poiInfos.add(poiInfo);
		}

		// Poi覆盖物及点击监听
		overlay = new MyPoiOverlay(mBaiduMap);
		// The overlay serves as both the marker click listener and the marker source, and a new
		// one replaces the previous one on every redraw.
		mBaiduMap.setOnMarkerClickListener(overlay);
		PoiResult poiResult = new PoiResult();
		poiResult.setPoiInfo(poiInfos);
		overlay.setData(poiResult);
		overlay.setMapPointData(mapPointList, context);
		overlay.addToMap();
	}

	class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);

			Intent intent = new Intent(context, JobsDetailNoManActivity.class);
			intent.putExtra("isShowCompanyDetail", true);
			intent.putExtra("companyid", mapPointList.get(index).getCompany_id());
			intent.putExtra("id", mapPointList.get(index).getJob_id());
			startActivity(intent);
			return true;
		}
	}

	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	public void resetOverlay(View view) {
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped before the map is destroyed, so no location callback draws
		// on a destroyed map.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		mMapView.onDestroy();
		super.onDestroy();
		// Bitmaps are recycled after the map is gone: this activity's icon, plus the two held by
		// the overlay if one was ever built.
		if (wbmBD != null) {
			wbmBD.recycle();
		}
		if (overlay != null) {
			if (overlay.wbmBD != null) {
				overlay.wbmBD.recycle();
			}
			if (overlay.map_test != null) {
				overlay.map_test.recycle();
			}
		}

	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");

			switch (msg.what) {
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;

			case 1007:
				MyToastUtil.toastMsg(context, msgstr);
				break;

			case 1008:
				// Code 1008 carries the new job list under "entity". The list is replaced rather
				// than appended to, then redrawn.
				@SuppressWarnings("unchecked")
				ArrayList<FuJingJob> mapPointListNew = (ArrayList<FuJingJob>) msg.getData().getSerializable("entity");
				mapPointList.clear();
				mapPointList.addAll(mapPointListNew);
				initOverlay();
				break;

			}
		}
	};

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// For each location received, a missing address shows a permission hint, but the
			// coordinates are still used. The point is stored, drawn with initLocationPoint and
			// used for a nearby request, so every call adds another marker and sets the status
			// listener again.
			if (location == null)
				return;

			Log.d("map", "On location change received:" + location);
			Log.d("map", "addr:" + location.getAddrStr());

			if (location.getAddrStr() == null) {
				MyToastUtil.toastMsg(context, "请确认是否开启定位权限。");
			}
			LatLng llA = new LatLng(location.getLatitude(), location.getLongitude());
			nowLat = "" + llA.latitude;
			nowLng = "" + llA.longitude;
			initLocationPoint(nowLat, nowLng);
			getListFromWeb("" + llA.longitude, "" + llA.latitude);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
