/*
 * Shows a job's map points as markers on a Baidu map, centred on the first point, and opens a
 * popup for one default marker. Each marker title packs "id,address,is_apply"; the click listener
 * and clickMarketShowView parse it to fill the popup, store the point id in dianweiId, and choose
 * between baoming and jixubaoming. Those paths end by starting JobBaoMingActivity or
 * QuXiaoBaoMingActivity and finishing this activity. isEnd and isApply, copied from the Jobs extra
 * in onCreate, gate every popup, while the MapView receives the activity's pause, resume and
 * destroy calls.
 */
package com.torberia.app.ui.zhiwei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belvabex.R;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.CancelTime;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.MapPoint;
import com.torberia.app.tools.ToastAlone;
import com.torberia.app.utils.DateUtils;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.TiShiDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OverlayActivity extends BaseActivity{

	private CommonTitleBar commonTitleBar;
	private Context context;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;
	/**
	 * Read from the "id" intent extra (0 when absent); sent on as "id" to JobBaoMingActivity and
	 * as "jobid" to QuXiaoBaoMingActivity.
	 */
	private int id;
	/**
	 * Null when the "cancel_time" extra is absent, which makes the popup's close button in
	 * clickMarketShowView only hide the window instead of opening QuXiaoBaoMingActivity.
	 */
	private ArrayList<CancelTime> cancelList;
	ArrayList<MapPoint> mapPointList;
	private ArrayList<Marker> mMarkers = new ArrayList<Marker>();
	/**
	 * ybmBD marks points whose is_apply is "1", wbmBD all others; both are recycled in onDestroy.
	 */
	BitmapDescriptor ybmBD = BitmapDescriptorFactory.fromResource(R.drawable.yibaoming);
	BitmapDescriptor wbmBD = BitmapDescriptorFactory.fromResource(R.drawable.weibaoming);
	private Jobs jobs=null;
	/**
	 * Overwritten with the first title field each time a popup opens, so the most recently opened
	 * point is the one passed to startJobBaoMingActivity.
	 */
	private String dianweiId="";
	/**
	 * "1" stops any popup from opening; the default is replaced in onCreate by jobs.getEnd().
	 */
	private String isEnd="0";

	/**
	 * Replaced in onCreate by jobs.getIsapply(); "1" here together with a marker's is_apply "0"
	 * blocks that marker's popup.
	 */
	private String isApply = "2";
	private String did="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay);
		commonTitleBar=findViewById(R.id.common_titlebar);
		commonTitleBar.setCenterText("选择点位");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The "bean" extra is required: jobs is dereferenced on the next line.
		jobs=(Jobs) getIntent().getSerializableExtra("bean");
		isEnd=jobs.getEnd();
		isApply = jobs.getIsapply();
		id=Integer.valueOf(getIntent().getIntExtra("id", 0));
        did = getIntent().getStringExtra("did");
        if (did == null) did = "";
		// Unchecked cast of the serializable extra; stays null when the caller passes none.
		cancelList= (ArrayList<CancelTime>) getIntent().getSerializableExtra("cancel_time");
		mMapView = (MapView) findViewById(R.id.bmapView);
		context = this;
		// mBaiduMap, jobs, isEnd, isApply and context must all be set before initOverlay runs,
		// because it may open a popup through clickMarketShowView straight away.
		mBaiduMap = mMapView.getMap();
		// 初始化地图Overlay
		initOverlay();

		// Same popup logic as clickMarketShowView, except for the blocking toast text and a close
		// button that only hides the window and never opens QuXiaoBaoMingActivity; returning true
		// consumes every click.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			/**
			 * 地图 Marker 覆盖物点击事件监听函数
			 * @param marker 被点击的 marker
			 */
			public boolean onMarkerClick(final Marker marker) {
				// The title is built in initOverlay as "id,address,is_apply". is_apply is read
				// after the last comma, so an address containing a comma does not hide it; a
				// missing is_apply leaves isApp at "0".
				final String[] arr1 = marker.getTitle().split(",", -1);
				String isApp = "0";
				if (arr1.length >= 3 && arr1[arr1.length - 1].length() > 0) {
					isApp = arr1[arr1.length - 1];
				}
				final String isjixu = isApp;
				if (!"1".equals(OverlayActivity.this.isEnd)) {
					// A point with is_apply "0" cannot be opened while the job's isApply is "1",
					// so only points with is_apply "1" get a popup then.
					if ((isApp.equals("0")) && (OverlayActivity.this.isApply.equals("1"))) {
						ToastAlone.showToast(OverlayActivity.this.context, "您已报名其它点位，不能随意变更点位");
						return true;
					}

					View view = OverlayActivity.this.getLayoutInflater().inflate(R.layout.map_pop_layout, null);

					final Button btn_baoming = (Button) view.findViewById(R.id.btn_baoming);
					TextView tv_guanbi = (TextView) view.findViewById(R.id.tv_guanbi);
					Button btn_close = (Button) view.findViewById(R.id.btn_close);
					LatLng ll = marker.getPosition();
					TextView tv_address = (TextView) view.findViewById(R.id.tv_address);

					// The -70 y offset lifts the window above the marker icon.
					OverlayActivity.this.mInfoWindow = new InfoWindow(view, ll,-70);
					OverlayActivity.this.mBaiduMap.showInfoWindow(OverlayActivity.this.mInfoWindow);

					// Example: title "12,Road 5, Block B,1" gives dianweiId "12" and the address
					// "Road 5, Block B", taken between the first and last comma; a title with only
					// two fields uses arr[1] directly.
					String[] arr = marker.getTitle().split(",");
					if (arr.length >= 2) {
						OverlayActivity.this.dianweiId = arr[0];
						String title = marker.getTitle();
						tv_address.setText("工作地址：" + (arr.length >= 3 ? title.substring(title.indexOf(',') + 1, title.lastIndexOf(',')) : arr[1]));
					}

					// For is_apply "1" the button gets the map_jixubaoming background and the
					// close button is shown; otherwise it gets map_baoming and close is hidden.
					if (isApp.equals("1")) {
						btn_baoming.setBackgroundResource(R.drawable.map_jixubaoming);
						btn_baoming.setVisibility(View.VISIBLE);
						btn_close.setVisibility(View.VISIBLE);
					} else {
						btn_baoming.setBackgroundResource(R.drawable.map_baoming);
						btn_baoming.setVisibility(View.VISIBLE);
						btn_close.setVisibility(View.GONE);
					}
					tv_guanbi.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							OverlayActivity.this.mBaiduMap.hideInfoWindow();
						}
					});

					// isjixu, captured when the popup opened, picks jixubaoming or baoming.
					btn_baoming.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							OverlayActivity.this.mBaiduMap.hideInfoWindow();
							marker.getPosition();
							if(isjixu.equals("1")){
								jixubaoming(btn_baoming);
							}else{
								baoming(btn_baoming);
							}

						}
					});
					btn_close.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// An is_cancel of "0" keeps the popup open and only shows a toast.
							if ("0".equals(jobs.getIs_cancel())) {
								ToastAlone.showToast(context, "您已错过取消报名时间，不能取消了。");
							} else {
								mBaiduMap.hideInfoWindow();
							}
						}
					});
				} else {
					ToastAlone.showToast(OverlayActivity.this.context, "职位已结束");
				}
				return true;
			}
		});

	}

	/**
	 * Runs its gates in order: a missing uid opens TiShiDialog and stops, then today's date is
	 * checked against the deadline, and for continuous jobs (is_continuity 1) also against the
	 * start time; only when every check passes does it start JobBaoMingActivity.
	 */
	private void baoming(View btn_baoming) {
		if(TextUtils.isEmpty(SafePreference.getUid(context))){
			TiShiDialog dialog=new TiShiDialog(context);
			dialog.init();
			return;
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// DateUtils.compareDate2 compares both dates as yyyy-MM-dd strings; a true result ends
		// here with a toast.
		if(DateUtils.compareDate2(df.format(new Date()), jobs.getDeadline(), "yyyy-MM-dd" )){
			//超过报名时间
			MyToastUtil.toastMsg(context, context.getString(R.string.baoming_error));
		}else{
			if(jobs.getIs_continuity()==1){
				//连续的
				if(DateUtils.compareDate2(df.format(new Date()), jobs.getStarttime(), "yyyy-MM-dd" )){
					//超过实习开始时间
					MyToastUtil.toastMsg(context, context.getString(R.string.baoming_lianxu_error));
				}else{
					// The card id form is requested only when no card id is stored.
					boolean isInputCardId;
					if(!TextUtils.isEmpty(SafePreference.getcard_id(context))) {
						isInputCardId = false;
					}else {
						isInputCardId = true;
					}
					// Continuous jobs pass isInputDate false; the other branch below passes true.
					startJobBaoMingActivity(isInputCardId,false,this.dianweiId);
				}
			}else{
				//不连续
				boolean isInputCardId;
				if(!TextUtils.isEmpty(SafePreference.getcard_id(context))) {
					isInputCardId = false;
				}else {
					isInputCardId = true;
				}
				jobs.getStarttime();
				if(DateUtils.compareDate2(df.format(new Date()), jobs.getStarttime(), "yyyy-MM-dd" )){
					df.format(new Date());
				}
				startJobBaoMingActivity(isInputCardId,true,this.dianweiId);
			}
		}
	}

	/**
	 * Sets the whole window's alpha; poponDismissListener passes 1f to restore full opacity.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	// 初始化地图覆盖物
	public void initOverlay(){
		// Starts empty so a job without points adds no markers; otherwise the list is the same
		// instance held by jobs.
		mapPointList = new ArrayList<>();
		if (jobs != null &&jobs.getMap()!=null&& jobs.getMap().size() > 0) {
			mapPointList=jobs.getMap();
		}
		// Only the local marker list is reset here; resetOverlay clears the map overlays first so
		// markers are not duplicated.
		mMarkers.clear();
		// add marker overlay
		if (mapPointList.size() > 0) {
				MapPoint bean = mapPointList.get(0);
				LatLng cenpt = new LatLng(bean.getLat(), bean.getLng());
				// The view centres on the first point at zoom level 12.
				MapStatus mMapStatus = new MapStatus.Builder()
						.target(cenpt)
						.zoom(12)
						.build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				mBaiduMap.setMapStatus(mMapStatusUpdate);

		}
		// Starts as the marker at index 0 and is replaced by every point whose is_apply is "1", so
		// the last such point wins: for is_apply values 0, 1, 1 the third marker is chosen.
		Marker firstMarker = null;
		for (int i = 0; i < mapPointList.size(); i++) {
			MapPoint bean = mapPointList.get(i);
			LatLng ll = new LatLng(bean.getLat(), bean.getLng());
			OverlayOptions ooA = null;
			 if("1".equals(bean.getIs_apply())){
				ooA = new MarkerOptions().position(ll).icon(ybmBD).zIndex(7);
			}else{
				ooA = new MarkerOptions().position(ll).icon(wbmBD).zIndex(7);
			}
			Marker beanMarker = (Marker)mBaiduMap.addOverlay(ooA);
			// The address may contain commas; both parsers read the id before the first comma and
			// is_apply after the last.
			beanMarker.setTitle(bean.getId()+","+bean.getAddress()+","+bean.getIs_apply());
			mMarkers.add(beanMarker);
			if (i == 0 ) {
				firstMarker = beanMarker;
			}
			if ("1".equals(bean.getIs_apply())) {
				firstMarker = beanMarker;
			}

		}

		// With no points firstMarker stays null and no popup opens.
		if (!"1".equals(isEnd) && firstMarker != null){
			clickMarketShowView(firstMarker);
		}

		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
			@Override
			public void onMarkerDrag(Marker marker) {
			}

			@Override
			public void onMarkerDragEnd(Marker marker) {
				Toast.makeText(OverlayActivity.this, "拖拽结束，新位置：" +
						marker.getPosition().latitude + ", " +
						marker.getPosition().longitude, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onMarkerDragStart(Marker marker) {
			}
		});
	}

	/**
	 * 清除所有Overlay
	 * @param view
	 */
	public void clearOverlay(View view){
		// BaiduMap.clear removes all markers and any shown info window.
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 * @param view
	 */
	public void resetOverlay(View view){
		// Rebuilding after the clear also re-runs the default popup selection.
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		wbmBD.recycle();
		ybmBD.recycle();
	}
public Handler handler=new Handler(){
	
	@Override
	public void handleMessage(Message msg) {
	
		// Codes 1001 and 1005 toast the "msg" string from the message data, 1004 hides the popup
		// and finishes, and other codes are ignored.
		String msgstr = msg.getData().getString("msg");
		switch (msg.what) {
		case 1001:
			MyToastUtil.toastMsg(context, msgstr);
			break;
		case 1004:		
			mBaiduMap.hideInfoWindow();
			finish();
			break;
		case 1005:
			MyToastUtil.toastMsg(context, msgstr);
			break;
		
		default:
			break;
		}
	}
};
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			//控制popuWindow消失的时候，恢复其为原来的颜色
			backgroundAlpha(1f);
		}
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}
	/**
	 * Reverse geocodes latLng and writes the returned address into tv when the asynchronous result
	 * arrives.
	 */
	private void setAddressFromLL ( LatLng latLng , final TextView tv){
		GeoCoder geoCoder = GeoCoder.newInstance();
		//设置反地理编码位置坐标
		ReverseGeoCodeOption op = new ReverseGeoCodeOption();
		op.location(latLng);
		//设置地理编码检索监听者
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				tv.setText("工作地址："+result.getAddress());
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				System.out.println(result);
			}
		});
		//  发起反地理编码请求(经纬度->地址信息)
		geoCoder.reverseGeoCode(op);
	}
	/**
	 * Opens the popup for a marker without a click; used by initOverlay for the default marker,
	 * and its close button can also lead to QuXiaoBaoMingActivity.
	 */
	private void clickMarketShowView(final Marker marker){
		final String[] arr1 = marker.getTitle().split(",", -1);
		String isApp = "0";
		if (arr1.length >= 3 && arr1[arr1.length - 1].length() > 0) {
			isApp = arr1[arr1.length - 1];
		}
		final String isjixu = isApp;
		if (!"1".equals(isEnd)) {
			// Same block as the click listener: a point with is_apply "0" cannot open while
			// isApply is "1".
			if ((isApp.equals("0")) && (isApply.equals("1"))) {
				ToastAlone.showToast(context, "您已错过自主取消报名机会，如需取消报名请联系相关负责人进行取消");
			} else {

				View view = getLayoutInflater().inflate(R.layout.map_pop_layout, null);

				final Button btn_baoming = (Button) view.findViewById(R.id.btn_baoming);
				TextView tv_guanbi = (TextView) view.findViewById(R.id.tv_guanbi);
				Button btn_close = (Button) view.findViewById(R.id.btn_close);
				LatLng ll = marker.getPosition();
				TextView tv_address = (TextView) view.findViewById(R.id.tv_address);

				mInfoWindow = new InfoWindow(view, ll,-70);
				mBaiduMap.showInfoWindow(mInfoWindow);

				String[] arr = marker.getTitle().split(",");
				if (arr.length >= 2) {
					dianweiId = arr[0];
					String title = marker.getTitle();
					tv_address.setText("工作地址：" + (arr.length >= 3 ? title.substring(title.indexOf(',') + 1, title.lastIndexOf(',')) : arr[1]));
				}

				if (isApp.equals("1")) {
					btn_baoming.setBackgroundResource(R.drawable.map_jixubaoming);
					btn_baoming.setVisibility(View.VISIBLE);
					btn_close.setVisibility(View.VISIBLE);
				} else {
					btn_baoming.setBackgroundResource(R.drawable.map_baoming);
					btn_baoming.setVisibility(View.VISIBLE);
					btn_close.setVisibility(View.GONE);
				}
				tv_guanbi.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mBaiduMap.hideInfoWindow();
					}
				});

				btn_baoming.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mBaiduMap.hideInfoWindow();
						marker.getPosition();
						if(isjixu.equals("1")){
							jixubaoming(btn_baoming);
						}else{
							baoming(btn_baoming);
						}

					}
				});
				btn_close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if ("0".equals(jobs.getIs_cancel())) {
							ToastAlone.showToast(context, "您已错过取消报名时间，不能取消了。");
						} else {
							// A cancel list from the intent sends the user to
							// QuXiaoBaoMingActivity; without one the window is only hidden.
							if (cancelList == null) {
								mBaiduMap.hideInfoWindow();
							} else {
								startQuXiaoBaoMingActivity();
							}
						}
					}
				});
			}
		} else {
			ToastAlone.showToast(context, "职位已结束");
		}
	}

	/**
	 * Skips baoming's uid and date gates and always passes isInputDate true, using the stored card
	 * id to decide isInputCardId.
	 */
	private void jixubaoming(View btn_baoming) {
		new SimpleDateFormat("yyyy-MM-dd");
		boolean isInputCardId;
		if(!TextUtils.isEmpty(SafePreference.getcard_id(context))) {
			isInputCardId = false;
		}else {
			isInputCardId = true;
		}
		startJobBaoMingActivity(isInputCardId,true,this.dianweiId);
	}


	/**
	 * Hands the job, its id, the input flags, the chosen point id and did to JobBaoMingActivity,
	 * then finishes so this map is not left on the back stack.
	 */
	private void startJobBaoMingActivity(boolean isInputCardId,boolean isInputDate,String duodianId) {
		Intent intent=new Intent(this,JobBaoMingActivity.class);
		intent.putExtra("jobs", jobs);
		intent.putExtra("id", id);
		intent.putExtra("isInputCardId", isInputCardId);
		intent.putExtra("isInputDate", isInputDate);
		intent.putExtra("duodianId", duodianId);
        // did is normalised again because it is a mutable field, not only set in onCreate.
        if (did == null) did = "";
        intent.putExtra("did", did);
		startActivity(intent);
		finish();
	}
	/**
	 * Passes the cancel list only when present, and the job id under "jobid", then finishes this
	 * activity.
	 */
	private void startQuXiaoBaoMingActivity() {
		Intent intent=new Intent(context,QuXiaoBaoMingActivity.class);
		if(cancelList!=null){
			intent.putExtra("cancel_time", cancelList);
		}

		intent.putExtra("jobid", id);
		startActivity(intent);
		finish();
	}

}
