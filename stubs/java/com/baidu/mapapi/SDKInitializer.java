// Stand-in for Baidu's map SDK (a renderer, not rebuilt): SDK start-up, which has nothing to do here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
