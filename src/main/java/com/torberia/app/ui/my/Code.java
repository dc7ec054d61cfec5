package com.torberia.app.ui.my;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：把服务器给的验证码文字画成带干扰线的图片
 */
public class Code {

	private static final int WIDTH = 200;
	private static final int HEIGHT = 70;
	private static final int FONT_SIZE = 44;
	private static final int LINE_COUNT = 4;
	private static final int BACKGROUND = 0xFFEEEEEE;

	private static Code instance;
	private final Random random = new Random();

	private Code() {
	}

	public static Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	/**
	 * 生成验证码图片
	 *
	 * @param code 验证码文字
	 */
	public Bitmap getBitmap(String code) {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(BACKGROUND);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		paint.setFakeBoldText(true);
		if (code == null) {
			code = "";
		}
		int step = code.length() == 0 ? WIDTH : (WIDTH - 20) / code.length();
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			float x = 10 + i * step + random.nextInt(Math.max(1, step - FONT_SIZE / 2));
			float y = HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(9) - 4;
			canvas.save();
			canvas.rotate(random.nextInt(31) - 15, x, y);
			canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
			canvas.restore();
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	private int randomColor() {
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
