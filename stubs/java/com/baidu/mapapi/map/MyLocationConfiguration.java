// Stand-in for Baidu's map SDK (a renderer, not rebuilt): how the own position is shown (only the mode type is named).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}
}
