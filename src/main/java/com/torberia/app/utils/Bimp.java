package com.torberia.app.utils;

import android.graphics.Bitmap;

/**
 * 本地图片的读取和圆角处理，同 tools.Bimp
 */
public class Bimp {

	public static Bitmap getLoacalBitmap(String url) {
		return com.torberia.app.tools.Bimp.getLoacalBitmap(url);
	}

	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, int outerRadiusRat) {
		return com.torberia.app.tools.Bimp.createFramedPhoto(x, y, image, outerRadiusRat);
	}
}
