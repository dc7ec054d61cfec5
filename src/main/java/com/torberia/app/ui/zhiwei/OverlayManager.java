package com.torberia.app.ui.zhiwei;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上一组覆盖物的基类：子类给出覆盖物选项，addToMap 把它们加到地图上并记在 mOverlayList 里
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

	protected BaiduMap mBaiduMap;
	/** 已加到地图上的覆盖物 */
	protected List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/**
	 * 要加到地图上的覆盖物，null 表示没有
	 */
	public abstract List<OverlayOptions> getOverlayOptions();

	/**
	 * 把 getOverlayOptions 给出的覆盖物加到地图上
	 */
	public final void addToMap() {
		if (mBaiduMap == null) {
			return;
		}
		mOverlayList.clear();
		List<OverlayOptions> options = getOverlayOptions();
		if (options == null) {
			return;
		}
		for (OverlayOptions option : options) {
			mOverlayList.add(mBaiduMap.addOverlay(option));
		}
	}
}
