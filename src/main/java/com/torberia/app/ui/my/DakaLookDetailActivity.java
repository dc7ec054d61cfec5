/*
 * Shows where or how one 打卡 was made, using the DaKaDetail passed as the bean extra. When sign_way
 * is "1", it centres a Baidu map at the record's map_y/map_x, adds a marker and opens an info
 * window with the sign time. When sign_way is "3", it fills a photo grid from the bean's pictures.
 * If there are none, it requests the record by its dakaid extra and fills the grid from the 1006
 * reply. The map view and the activity instance are kept in static fields, and the activity
 * lifecycle is passed on to the map view whenever one is set.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.belvabex.R;
import com.torberia.app.adapter.MyDaKaPhotoAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.DaKaDetail;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.IssLoadingDialog;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 打卡后查看地点
 */
public class DakaLookDetailActivity extends BaseActivity {

    private CommonTitleBar commonTitleBar;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Static, so every instance of this screen shares it. Only initMap assigns it, and onDestroy
     * clears it.
     */
    public static MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private LinearLayout ll_map, ll_photo;
    private GridView gridView;
    private MyDaKaPhotoAdapter photoAdapter;
    /**
     * Points to the newest instance. onCreate sets it, and onDestroy clears it only if it still
     * points at the instance being destroyed.
     */
    public static DakaLookDetailActivity instance = null;
    private int jobid = 0;
    private IssLoadingDialog ld;
    private int chooseFlag = 0;

    private String address;
    private DaKaDetail bean;
    /**
     * "1" selects the map section and "3" the photo section; any other value leaves both sections
     * hidden.
     */
    private String sign_way;

    DisplayImageOptions iv_options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.morentupian) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.morentupian) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.morentupian) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
            .build(); // 创建配置过得DisplayImageOption对象
    public ImageLoader imageLoader = ImageLoader.getInstance(); // 创建图片加载对象

    private Context context;
    /**
     * The record id from the dakaid extra, used only to fetch pictures when the bean carries none.
     */
    private String dakaid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        context = this;
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.daka_activity_look_photo);

        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        commonTitleBar.setCenterText("打卡详情");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
        // initView must run before initData, because initData uses ll_map, ll_photo and gridView.
        initData();
        setListener();
    }

    @Override
    protected void setListener() {

    }

    /**
     * Builds a popup showing the bean's sign time and anchors it at the marker's position, with a
     * -70 y offset. Its close text hides the window again.
     */
    private void showPopWindow(Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.map_daka_pop_layout, null);
        TextView tv_guanbi = (TextView) view.findViewById(R.id.tv_guanbi);
        LatLng ll = marker.getPosition();
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_time.setText("打卡时间：" + bean.getSign_time());
        InfoWindow mInfoWindow = new InfoWindow(view, ll, -70);
        mBaiduMap.showInfoWindow(mInfoWindow);

        tv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMap.hideInfoWindow();
            }
        });
    }

    @Override
    protected void initData() {
        dakaid = getIntent().getStringExtra("dakaid");
        bean = (DaKaDetail) getIntent().getSerializableExtra("bean");
        // With no bean, nothing else happens and both sections stay hidden as initView left them.
        if (bean != null) {
            sign_way = bean.getSign_way();
            if ("1".equals(sign_way)) {//地址
                ll_map.setVisibility(View.VISIBLE);
                ll_photo.setVisibility(View.GONE);
                initMap();
            } else if ("3".equals(sign_way)) {//图片
                ll_map.setVisibility(View.GONE);
                ll_photo.setVisibility(View.VISIBLE);
                setPhoto();
            }
        }
    }

    private void setPhoto() {
        ArrayList<String> piclist = bean.getPic();
        // A null or empty picture list falls back to getDakaDetail, which itself does nothing when
        // dakaid is empty.
        if (piclist != null && piclist.size() > 0) {
            photoAdapter = new MyDaKaPhotoAdapter(context, piclist);
            gridView.setAdapter(photoAdapter);
        } else {
            getDakaDetail();
        }
    }


    private void initMap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // map_y is read as latitude and map_x as longitude. Both must be numeric strings, or
        // parseDouble throws.
        double latitude = Double.parseDouble(bean.getMap_y());
        double longtitude = Double.parseDouble(bean.getMap_x());
        // Zoom is set to 17 before centring. showMap then animates to the same point at zoom 17
        // and adds the marker there.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
        mBaiduMap.setMapStatus(msu);
        initMapView();
        LatLng p = new LatLng(latitude, longtitude);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(p));
        showMap(latitude, longtitude, address);

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showPopWindow(marker);
                // Returning true consumes the click, so this popup is the only response to a
                // marker tap.
                return true;
            }
        });
    }

    @Override
    protected void initView() {
        ll_map = (LinearLayout) findViewById(R.id.ll_map);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_map.setVisibility(View.GONE);
        ll_photo.setVisibility(View.GONE);
        gridView = (GridView) findViewById(R.id.gridview);
    }

    private void showMap(double latitude, double longtitude, String address) {
        LatLng llA = new LatLng(latitude, longtitude);
        OverlayOptions ooA = new MarkerOptions().position(llA).icon((BitmapDescriptorFactory.fromResource(R.drawable.weibaoming))).zIndex(4).draggable(true);
        Marker beanMarker = (Marker) mBaiduMap.addOverlay(ooA);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(llA, 17.0f);
        mBaiduMap.animateMapStatus(u);
        // The popup opens right away, so the sign time is visible without tapping the marker.
        showPopWindow(beanMarker);
    }

    @Override
    protected void onPause() {
        // The null checks let screens that never reach initMap, such as photo records, skip the
        // map's lifecycle calls.
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时必须调用mMapView. onResume ()
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
            // Clearing the static field keeps later instances' null checks from reaching a
            // destroyed map view.
            mMapView = null;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initMapView() {
        mMapView.setLongClickable(true);
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Codes 1001 and 1007 show the msg text. Code 1006 carries the fetched record as a
            // Serializable "entity", whose pictures replace the grid adapter; an entity without
            // pictures leaves the grid unchanged.
            super.handleMessage(msg);
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1006:
                    DaKaDetail entity = (DaKaDetail) msg.getData().getSerializable("entity");
                    if (entity != null) {
                        if (entity != null && entity.getPic() != null && entity.getPic().size() > 0) {
                            photoAdapter = new MyDaKaPhotoAdapter(context, entity.getPic());
                            gridView.setAdapter(photoAdapter);
                        }
                    }
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                default:
                    break;
            }
        }
    };


    public void getDakaDetail() {
        // Sends only when dakaid is set, always asking for page 1. The reply arrives through
        // handler rather than as a return value.
        if (!TextUtils.isEmpty(dakaid)) {
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("uid", SafePreference.getUid(context));
            params.put("id", dakaid);
            HttpUtil<DaKaDetail> httpUtil = new HttpUtil<>();
            httpUtil.postAccessServer(context, WebUrlUtil.urlString("person.php", "person_sign_info", params),
                    handler, DaKaDetail.class, 6, 1);
        }

    }

}
