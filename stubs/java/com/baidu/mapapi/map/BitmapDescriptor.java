// Stand-in for Baidu's map SDK (a renderer, not rebuilt): a marker icon, kept as the resource id or view it came from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	final int resId;
	final View view;
	boolean recycled;

	BitmapDescriptor(int resId, View view) {
		this.resId = resId;
		this.view = view;
	}

	public int getResId() {
		return resId;
	}

	public View getView() {
		return view;
	}

	public void recycle() {
		recycled = true;
	}
}
