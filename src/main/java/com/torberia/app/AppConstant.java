package com.torberia.app;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 应用的常用方法
 */
public class AppConstant {

	/**
	 * 按UTF-8做URL编码，null 编为空串
	 */
	public static String URLEncoderString(String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}
}
