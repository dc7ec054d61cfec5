package com.torberia.app.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.belvabex.R;
import com.torberia.app.AppContext;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.DaKaDetail;
import com.torberia.app.ui.rongcloud.CustomizeDaKaMessage;
import com.torberia.app.utils.DateUtils;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 定位打卡：地图上标出当前位置，点“定位打卡”提交 person.php user_sign（way 1）；
 * 从群聊或带群id的职位进来时，打卡成功后在群里发一条打卡消息。
 * extras: jobid (int), groupid (String), conversationType (Conversation.ConversationType，没有时按群聊)
 */
public class DakaBaiduMapActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private CommonTitleBar commonTitleBar;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView tv_address;
	private Button btn_daka;

	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();

	private int jobid = 0;
	private String groupid;
	private Conversation.ConversationType conversationType;

	private double lat = 0;
	private double lng = 0;
	private String address = "";
	private String signTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_daka_baidu_map);
		context = this;
		AppManager.getAppManager().addActivity(this);
		initView();
		initData();
		setListener();
		// 地图和控件都就绪后再开始定位
		initLocation();
	}

	@Override
	protected void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		tv_address = (TextView) findViewById(R.id.tv_address);
		btn_daka = (Button) findViewById(R.id.btn_daka);
	}

	@Override
	protected void initData() {
		commonTitleBar.setCenterText("定位打卡");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		jobid = getIntent().getIntExtra("jobid", 0);
		groupid = getIntent().getStringExtra("groupid");
		conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");

		// 先用应用里已有的位置，定位回来后再更新
		if (isValid(AppContext.LAT, AppContext.LONG)) {
			showLocation(AppContext.LAT, AppContext.LONG, AppContext.ADDRESS);
		}
	}

	@Override
	protected void setListener() {
		btn_daka.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_daka:
				daka();
				break;
			default:
				break;
		}
	}

	public void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		option.setOpenGps(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null) {
				return;
			}
			if (!isValid(location.getLatitude(), location.getLongitude())) {
				MyToastUtil.toastMsg(context, "无法获取定位信息，请确认是否开启定位功能或稍后再试");
				return;
			}
			String addr = location.getAddrStr() == null ? "" : location.getAddrStr();
			AppContext.LAT = location.getLatitude();
			AppContext.LONG = location.getLongitude();
			AppContext.ADDRESS = addr;
			showLocation(location.getLatitude(), location.getLongitude(), addr);
		}
	}

	/**
	 * 4.9E-324（Double.MIN_VALUE）和 0 都表示没有定位结果
	 */
	private static boolean isValid(double latitude, double longitude) {
		return !(latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE || (latitude == 0 && longitude == 0));
	}

	private void showLocation(double latitude, double longitude, String addr) {
		lat = latitude;
		lng = longitude;
		address = addr == null ? "" : addr;
		LatLng ll = new LatLng(latitude, longitude);
		mBaiduMap.clear();
		OverlayOptions ooA = new MarkerOptions().position(ll)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.weibaoming)).zIndex(4);
		mBaiduMap.addOverlay(ooA);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 17.0f));
		tv_address.setText(TextUtils.isEmpty(address) ? "已定位（" + latitude + "，" + longitude + "）" : address);
	}

	private void daka() {
		if (jobid == 0) {
			MyToastUtil.toastMsg(context, "数据有误，请移步首页【去打卡】模块进行打卡");
			return;
		}
		if (!isValid(lat, lng)) {
			MyToastUtil.toastMsg(context, "正在定位，请稍后再试");
			return;
		}
		btn_daka.setEnabled(false);
		signTime = DateUtils.getDate();
		// map_x 是经度，map_y 是纬度
		new HttpUtil<DaKaDetail>().postAccessServer(context,
				WebUrlUtil.signJobs(jobid, signTime, address, "" + lng, "" + lat, 1, context),
				handler, DaKaDetail.class, 6, 1);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1006: {
					// 服务器返回这次打卡的记录（data），用它的id做打卡消息的dakaid
					DaKaDetail entity = (DaKaDetail) msg.getData().getSerializable("entity");
					MyToastUtil.toastMsg(context, TextUtils.isEmpty(msgstr) ? "打卡成功" : msgstr);
					DaKaDetail sent = new DaKaDetail();
					sent.setSign_way("1");
					sent.setSign_way_cn("定位打卡");
					sent.setSign_address(address);
					sent.setSign_time(signTime);
					sent.setMap_x("" + lng);
					sent.setMap_y("" + lat);
					sendDaKaMessage(groupid, conversationType, jobid, entity, sent);
					finish();
					break;
				}
				case 1001:
				case 1003:
				case 1007:
					btn_daka.setEnabled(true);
					MyToastUtil.toastMsg(context, msgstr);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 打卡成功后，有群id时往该会话发一条打卡消息（CustomizeDaKaMessage）。
	 * 服务器记录里有的值优先，没有的用本地提交的值。
	 */
	static void sendDaKaMessage(String groupid, Conversation.ConversationType type, int jobid,
								DaKaDetail fromServer, DaKaDetail local) {
		if (TextUtils.isEmpty(groupid)) {
			return;
		}
		if (type == null) {
			type = Conversation.ConversationType.GROUP;
		}
		JSONObject json = new JSONObject();
		try {
			if (fromServer != null && fromServer.getId() > 0) {
				json.put("dakaid", "" + fromServer.getId());
			}
			json.put("jobid", "" + jobid);
			json.put("sign_way", pick(fromServer == null ? null : fromServer.getSign_way(), local.getSign_way()));
			json.put("sign_way_cn", pick(fromServer == null ? null : fromServer.getSign_way_cn(), local.getSign_way_cn()));
			json.put("sign_address", pick(fromServer == null ? null : fromServer.getSign_address(), local.getSign_address()));
			json.put("sign_time", pick(fromServer == null ? null : fromServer.getSign_time(), local.getSign_time()));
			json.put("map_x", pick(fromServer == null ? null : fromServer.getMap_x(), local.getMap_x()));
			json.put("map_y", pick(fromServer == null ? null : fromServer.getMap_y(), local.getMap_y()));
			json.put("targetId", groupid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] data;
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			data = json.toString().getBytes();
		}
		CustomizeDaKaMessage content = new CustomizeDaKaMessage(data);
		io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(groupid, type, content);
		RongIM.getInstance().sendMessage(message, "[职位打卡消息]", null, new IRongCallback.ISendMessageCallback() {
			@Override
			public void onAttached(io.rong.imlib.model.Message message) {
			}

			@Override
			public void onSuccess(io.rong.imlib.model.Message message) {
			}

			@Override
			public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
				Log.d("DakaBaiduMapActivity", "daka message not sent: " + errorCode);
			}
		});
	}

	private static String pick(String first, String second) {
		return !TextUtils.isEmpty(first) ? first : (second == null ? "" : second);
	}

	@Override
	protected void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}
}
