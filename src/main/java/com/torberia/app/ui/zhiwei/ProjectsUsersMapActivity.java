/*
 * Shows a single job position on a Baidu map. initOverlay reads longitude from the "map_x" extra
 * and latitude from "map_y", places one marker with the bdA icon there, and centres the map on it
 * at zoom 16. The activity lifecycle callbacks are forwarded to the MapView, and the marker icon
 * is recycled when the activity is destroyed.
 */
package com.torberia.app.ui.zhiwei;

import android.os.Bundle;
import android.view.View;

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
import com.belvabex.R;
import com.torberia.app.AppContext;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.widget.CommonTitleBar;

public class ProjectsUsersMapActivity extends BaseActivity {
    private MapView mMapView;
    private double map_x, map_y;
    private CommonTitleBar commonTitleBar;
    private Marker mMarkerB;
    private InfoWindow mInfoWindow;
    private BaiduMap mBaiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiwei_baidumap);

        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        commonTitleBar.setCenterText("职位定位");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        mMapView = (MapView) findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();
        // bdA is a field initialised when the activity object is built, so the icon already exists
        // when initOverlay uses it here.
        initOverlay();
    }

    // 职位标注图标
    BitmapDescriptor bdA = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);

    /**
     * 初始化标注
     */
    public void initOverlay() {
        // If an extra is missing, the value falls back to AppContext.LONG or AppContext.LAT.
        map_x = getIntent().getDoubleExtra("map_x",
                AppContext.LONG);
        map_y = getIntent().getDoubleExtra("map_y",
                AppContext.LAT);
        // When both coordinates are zero a toast warns the user, but the marker is still placed at
        // that point.
        if (map_x == 0 && map_y == 0)
            MyToastUtil.toastMsg(this, getString(R.string.location_error));
        // LatLng takes latitude first, hence map_y before map_x.
        LatLng ll = new LatLng(map_y, map_x);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        // The animation is followed at once by setMapStatus, which sets the same target together
        // with zoom 16.
        mBaiduMap.animateMapStatus(u);
        OverlayOptions ooa = new MarkerOptions().position(ll).icon(bdA)
                .zIndex(5);
        mMarkerB = (Marker) (mBaiduMap.addOverlay(ooa));

        // 设置地图中心和缩放级别
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(ll).zoom(16)
                        .build()));
    }

    /**
     * 清除图层
     *
     * @param view
     */
    public void clearOverlay(View view) {
        // Removes every overlay on the map, including the job marker added in initOverlay.
        mBaiduMap.clear();
    }

    /**
     * 重新添加图层
     *
     * @param view
     */
    public void resetOverlay(View view) {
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
        // bdA is recycled only after the MapView and the activity are torn down, once nothing here
        // will add another marker with it.
        bdA.recycle();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

    }

    /**
     * 设置监听
     */
    @Override
    protected void setListener() {

    }
}
