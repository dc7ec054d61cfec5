// Stand-in for Baidu's map SDK (a renderer, not rebuilt): a plain FrameLayout holding a BaiduMap that draws nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		if (options != null && options.mapStatus != null) {
			map.setMapStatus(MapStatusUpdateFactory.newMapStatus(options.mapStatus));
		}
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
	}

	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
