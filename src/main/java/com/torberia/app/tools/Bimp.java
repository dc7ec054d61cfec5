package com.torberia.app.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 本地图片的读取和圆角处理
 */
public class Bimp {

	/**
	 * 读取本地图片，文件不存在或不是图片时返回 null
	 */
	public static Bitmap getLoacalBitmap(String url) {
		return BitmapFactory.decodeFile(url);
	}

	/**
	 * 把图片缩放到 x*y 并切成圆角（圆角半径 outerRadiusRat 像素）
	 */
	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, int outerRadiusRat) {
		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF outerRect = new RectF(0, 0, x, y);
		canvas.drawRoundRect(outerRect, outerRadiusRat, outerRadiusRat, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), outerRect, paint);
		return output;
	}
}
