package com.torberia.app.tools;

/**
 * 文本格式校验
 */
public class MyTextUtils {

	/**
	 * 只含中文汉字
	 */
	public static boolean isChineseName(String name) {
		return name != null && name.matches("^[\\u4e00-\\u9fa5]+$");
	}

	/**
	 * 11位手机号，1开头
	 */
	public static boolean isCorrectMobile(String mobile) {
		return mobile != null && mobile.matches("^1\\d{10}$");
	}
}
