// Stand-in for Baidu's map SDK (a renderer, not rebuilt): what BaiduMap.addOverlay is given.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay createOverlay();
}
