package com.torberia.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class MyToastUtil {

	public static void toastMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
