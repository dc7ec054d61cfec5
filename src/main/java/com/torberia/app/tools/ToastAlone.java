package com.torberia.app.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局只用一个Toast，新提示替换旧提示
 */
public class ToastAlone {

	private static Toast toast;

	public static void showToast(Context context, String msg) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
