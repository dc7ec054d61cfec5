package com.torberia.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期比较
 */
public class DateUtils {

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * date1 晚于 date2 时返回 true
	 */
	public static boolean compareDate2(String date1, String date2, String format) {
		return compare(date1, date2, format) > 0;
	}

	/**
	 * date1 不早于 date2 时返回 true
	 */
	public static boolean compareGtEqualDate2(String date1, String date2, String format) {
		return compare(date1, date2, format) >= 0;
	}

	/**
	 * 两个日期相同时返回 true
	 */
	public static boolean compareEqualeDate(String date1, String date2, String format) {
		return compare(date1, date2, format) == 0;
	}

	/**
	 * 解析失败时当作相同
	 */
	private static int compare(String date1, String date2, String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		try {
			return df.parse(date1).compareTo(df.parse(date2));
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
