// Stand-in for Baidu's map SDK (a renderer, not rebuilt): a line on a BaiduMap (nothing here draws one).
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
}
