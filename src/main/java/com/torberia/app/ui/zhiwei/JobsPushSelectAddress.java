/*
 * Lets the user pick a map location and returns its address and coordinates to the caller.
 * initLocation starts Baidu location updates. While no point is chosen yet, the first usable fix
 * centres the map at zoom 18, drops a pin and fills lat, longll and address. Tapping the map
 * stores the point and asks GeoCoder for a reverse lookup, whose callback clears the map, pins the
 * returned location and overwrites the same three fields. Each confirm path copies address, lat
 * and longll into the launching intent under "result", "lat" and "long" and finishes with
 * RESULT_OK, while the lifecycle overrides pass pause, resume and destroy on to the MapView and
 * release the location client and geocoder.
 */
package com.torberia.app.ui.zhiwei;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.widget.CommonTitleBar;

public class JobsPushSelectAddress extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener{
	private Context context;
	private LocationClient mLocationClient;
	private RelativeLayout right_rl;
	private MapView mMapView = null;  
	private BaiduMap mBaidumap = null;  
	private GeoCoder mSearch = null; //搜索模块，也可去掉地图模块独立使用 
	public MyLocationListener mMyLocationListener;
	private CommonTitleBar commonTitleBar;
	/**
	 * Both start at 0 with an empty address, so confirming before any fix or successful lookup
	 * returns 0, 0 and "".
	 */
	public double lat=0,longll=0;
	public  String address="";
	private Dialog dialog=null;
	/**
	 * Stays null until the first usable fix or the first map tap; while it is null, location fixes
	 * may still move the map and set the returned values.
	 */
	private LatLng currentPt;
	private TextView location_address,location_more_address;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);    
        context=this;
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_location);
        
        initLocation();
        initView() ;
       
		
	}    
	
	@Override
	protected void initData() {
	}
	
	@Override
	protected void setListener() {
	}

	@Override
	public  void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		commonTitleBar.setCenterText("选择位置");
		// The title-bar confirm returns whatever the three fields hold at that moment, with no
		// check that a location was ever found.
		commonTitleBar.setRightView("确认", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=getIntent();
				intent.putExtra("result", address);
				intent.putExtra("lat", lat);
				intent.putExtra("long", longll);
				setResult(RESULT_OK,intent);
				finish();
				
			}
		});
		
		
        right_rl=(RelativeLayout) findViewById(R.id.right_rl);
        mMapView = (MapView) findViewById(R.id.map);    
        mBaidumap = mMapView.getMap(); 
        
       
        View child = mMapView.getChildAt(1);//删除百度地图logo
		if(child instanceof ImageView || child instanceof ZoomControls){   
			child.setVisibility(View.INVISIBLE);    
		}    
		mMapView.showScaleControl(false);//删除比例尺
		mMapView.showZoomControls(false);//删除缩放控件
		
		 location_address=(TextView) findViewById(R.id.location_address);
		 location_more_address=(TextView) findViewById(R.id.location_more_address);
		 location_more_address.setText("可点击地图选择详细地址");
        //设置地图点击事件监听  
        mBaidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				// A plain tap stores the point for reverse geocoding; onMapPoiClick does not set
				// currentPt, so tapping a point of interest leaves the selection unchanged.
				currentPt=point;
				updateMapState();
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
        	
		});     
        
         
        // 初始化搜索模块，注册事件监听  
        mSearch = GeoCoder.newInstance(); 
        mSearch.setOnGetGeoCodeResultListener(this); 
        right_rl.setOnClickListener(this);
	}


	
	/**
	 * The right_rl and rightButton ids build the same result intent as the title-bar confirm,
	 * while backrl finishes without setting a result.
	 */
	@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backrl:
				finish();
				
				break;

			case R.id.right_rl:
				Intent intents=getIntent();
				intents.putExtra("result", address);
				intents.putExtra("lat", lat);
				intents.putExtra("long", longll);
				setResult(RESULT_OK,intents);
				finish();
				break;
				
			case R.id.rightButton:
				Intent intent=getIntent();
				intent.putExtra("result", address);
				intent.putExtra("lat", lat);
				intent.putExtra("long", longll);
				setResult(RESULT_OK,intent);
				finish();
				
				break;
			
			default:
				break;
			}
		}
	 public void initLocation(){
	        mLocationClient = new LocationClient(getApplicationContext()); 
	        
	        mMyLocationListener=new MyLocationListener();
	        
		    mLocationClient.registerLocationListener(mMyLocationListener); 
		    LocationClientOption option = new LocationClientOption();  
		    // High accuracy mode with GPS enabled lets fixes come from GPS or the network, and
		    // bd09ll yields Baidu's own latitude and longitude, the system in which the point is
		    // then placed on mBaidumap.
		    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		    option.setCoorType("bd09ll");
		    // A fix is requested every 5000 ms while the screen lives, but the currentPt check in
		    // the listener lets only the first usable one change the map and the stored values.
		    option.setScanSpan(5000);
		    option.setIsNeedAddress(true);
		    option.setOpenGps(true); 
		    
		    mLocationClient.setLocOption(option);
		    mLocationClient.start();
	 }
	 /**
	  * Reverse geocoding is asynchronous: its answer arrives in onGetReverseGeoCodeResult through
	  * the listener registered in initView. A null currentPt makes this a no-op.
	  */
	 private void updateMapState(){
			if (currentPt == null) { 
				return ;
				} 
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()   
					.location(currentPt));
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
	        // Releases the location client and geocoder created by this activity before destroying
	        // the map view.
	        mLocationClient.unRegisterLocationListener(mMyLocationListener);
	        mLocationClient.stop();
	        mSearch.destroy();
	        mMapView.onDestroy(); 
	        super.onDestroy();    
	    }
	    public class MyLocationListener implements BDLocationListener {    
	        
	        @Override    
	        public void onReceiveLocation(BDLocation location) {   
	        	if(dialog!=null){
	        		dialog.cancel();
	        	}
	        	System.out.println("======MyLocationListener======");
	        		// The buffer only collects coordinates and address text for the log line
	        		// further down; it has no effect on the chosen location.
	        		StringBuffer sb = new StringBuffer(256);    
	                sb.append("\nlatitude : ");    
	                sb.append(location.getLatitude());    
	                sb.append("\nlontitude : ");    
	                sb.append(location.getLongitude());    
	                if (location.getLocType() == BDLocation.TypeGpsLocation){//GPS定位结果    
	                    sb.append("\ndirection : ");    
	                    sb.append("\naddr : ");    
	                    sb.append(location.getAddrStr());    
	                    sb.append(location.getDirection());    
	                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){//网络定位结果    
	            		sb.append("\naddr : ");    
		                sb.append(location.getAddrStr());    
	                    
	                } 
	                
	                // Runs only for a successful fix while no point is chosen. A tap before the first
	                // fix keeps the tapped point, and later fixes leave the map and the returned values alone.
	                if(currentPt==null && (location.getLocType() == BDLocation.TypeGpsLocation
	                		|| location.getLocType() == BDLocation.TypeNetWorkLocation
	                		|| location.getLocType() == BDLocation.TypeOffLineLocation)){
	                	lat=location.getLatitude();
	                	longll=location.getLongitude();
	                	currentPt= new LatLng(lat,longll);
		                
	                     MapStatus mMapStatus = new MapStatus.Builder()  
		                .target(currentPt)  
		                .zoom(18)  
		                .build();  
	                	 MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory  
	                             .newMapStatus(mMapStatus); 
	                	 
	                     mBaidumap.addOverlay(new MarkerOptions().position(currentPt)  
								.icon(BitmapDescriptorFactory  
										.fromResource(R.drawable.lbs_map_pin)));

	                     //改变地图状态  
	                     mBaidumap.setMapStatus(mMapStatusUpdate);
	                	 Log.i("BaiduLocationApiDem", sb.toString()); 

	                	 // address is replaced from the fix even when it is empty, while the label
	                	 // is only updated for a non-empty value.
	                	 address=location.getAddrStr();
	                	if(!"".equals(address)){
	     					 location_address.setText(address);
	   				    }
	                }
				
	             
	        } 
	        
	    } 
	    @Override
		public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
			
		}
	    
	    @Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if(dialog!=null){
				dialog.cancel();
			}
			// On failure only a toast is shown, and lat, longll and address keep their last
			// values, so confirming still returns the previous location.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) { 
				Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_SHORT) 
						.show();
			 
			} else{ 
				// Clearing removes earlier pins, including the one from the location fix, so only
				// the looked-up point stays marked.
				mBaidumap.clear(); 
				mBaidumap.addOverlay(new MarkerOptions() 
						.position(result.getLocation())
						.icon(BitmapDescriptorFactory 
								.fromResource(R.drawable.lbs_map_pin)));
				
				//改变地图状态  
                mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
                location_address.setText(result.getAddress());
               
                // The stored coordinates come from the lookup result rather than from the tapped
                // point held in currentPt.
                lat=result.getLocation().latitude ;
                longll=result.getLocation().longitude ;
                address=result.getAddress();

			}
			
		}
		
}
