package com.torberia.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 不重复弹出的提示：连续调用只更新同一个Toast的文字
 */
public class ToastNoRepeat {

	private static Toast toast;

	public static void showToast(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
}
