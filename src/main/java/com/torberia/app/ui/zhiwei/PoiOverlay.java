/*
 * Builds Baidu map marker options for the points of a PoiResult and routes marker taps back by POI
 * index. getOverlayOptions creates one marker per POI that has a location and stores its index in
 * getAllPoi in the marker's extra bundle. If mapPointList has an entry at that same index, the
 * icon is a map_market view showing that entry's category; otherwise it is the fujin_icon image.
 * onMarkerClick reads the stored index back and passes it to onPoiClick, which returns false
 * unless overridden.
 */
package com.torberia.app.ui.zhiwei;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.belvabex.R;
import com.torberia.app.bean.FuJingJob;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示POI搜索结果的覆盖物
 */
public class PoiOverlay extends OverlayManager {

    /**
     * Caps the number of markers, counting only POIs that have a location.
     */
    private static final int MAX_POI_SIZE = 50;
    private PoiResult mPoiResult = null;
    BitmapDescriptor wbmBD = BitmapDescriptorFactory
            .fromResource(R.drawable.fujin_icon);
    BitmapDescriptor map_test = null;
    private ArrayList<FuJingJob> mapPointList;
    protected Context context;

    /**
     * 构造函数
     *
     * @param baiduMap 该类所用的map
     */
    public PoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * 设置POI数据
     *
     * @param poiResult 设置POI数据
     */
    public void setData(PoiResult poiResult) {
        this.mPoiResult = poiResult;
    }

    public void setMapPointData(ArrayList<FuJingJob> mapPointList) {
        this.mapPointList = mapPointList;
    }

    public void setMapPointData(ArrayList<FuJingJob> mapPointList, Context context) {
        this.mapPointList = mapPointList;
        this.context = context;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> markerList = null;
        // Without data, null is returned rather than an empty list.
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
            return null;
        }
        markerList = new ArrayList<OverlayOptions>();
        // The loop ends at the end of the results or once 50 markers exist; if the first 5 POIs
        // lack a location, index 54 is the last one checked.
        for (int i = 0, markerSize = 0; i < mPoiResult
                .getAllPoi().size() && markerSize < MAX_POI_SIZE; i++) {
            if (mPoiResult.getAllPoi().get(i).location == null) {
                continue;
            }
            markerSize++;
            Bundle bundle = new Bundle();
            // The stored index is i, not markerSize, so skipped POIs do not shift it and it still
            // points into both getAllPoi and mapPointList.
            bundle.putInt("index", i);

            // context must have been set with the two-argument setMapPointData before this runs,
            // since that is the only place it is assigned here.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.map_market, null);
            if (mapPointList != null && mapPointList.size() > i) {
                TextView tv_temp = (TextView) view.findViewById(R.id.tv_category);

                tv_temp.setText(mapPointList.get(i).getCategory_cn() + "");
                // fromView draws the inflated view into a bitmap; map_test is overwritten for each
                // such marker.
                map_test = BitmapDescriptorFactory.fromView(view);

                markerList.add(new MarkerOptions()
                        .icon(map_test)
                        .extraInfo(bundle)
                        .position(
                                mPoiResult.getAllPoi().get(i).location));
            } else {
                markerList.add(new MarkerOptions()
                        .icon(wbmBD)
                        .extraInfo(bundle)
                        .position(
                                mPoiResult.getAllPoi().get(i).location));
            }
        }
        return markerList;
    }

    /**
     * 获取搜索结果
     *
     * @return 搜索结果
     */
    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    /**
     * 覆写此方法以改变默认点击行为
     *
     * @param i 被点击的poi在
     *          {@link com.baidu.mapapi.search.poi.PoiResult#getAllPoi() PoiResult.getAllPoi()}
     *          中的索引
     * @return true or false
     */
    public boolean onPoiClick(int i) {
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Markers not in mOverlayList, or without an extra bundle, are not handled and return
        // false.
        if (mOverlayList.contains(marker)) {
            if (marker.getExtraInfo() != null) {
                return onPoiClick(marker.getExtraInfo().getInt("index"));
            }
        }
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
