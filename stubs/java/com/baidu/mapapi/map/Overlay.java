// Stand-in for Baidu's map SDK (a renderer, not rebuilt): something added to a BaiduMap.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
	int zIndex;
	Bundle extraInfo;

	public int getZIndex() {
		return zIndex;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
