package com.torberia.app.utils;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母（按GB2312一级汉字的拼音排序区间），其他字符原样（字母转大写）
 */
public class PingYinUtil {

	/** 各首字母在GB2312里的起始区位码，无 I、U、V */
	private static final int[] AREA_CODE = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
			3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
	private static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
			'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

	public static String converterToFirstSpell(String chines) {
		StringBuilder sb = new StringBuilder();
		if (chines == null) {
			return "";
		}
		for (char c : chines.toCharArray()) {
			sb.append(firstLetter(c));
		}
		return sb.toString();
	}

	private static char firstLetter(char c) {
		if (c < 0x80) {
			return Character.toUpperCase(c);
		}
		try {
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length == 2) {
				int code = ((bytes[0] & 0xff) - 0xa0) * 100 + ((bytes[1] & 0xff) - 0xa0);
				for (int i = 0; i < LETTERS.length; i++) {
					if (code >= AREA_CODE[i] && code < AREA_CODE[i + 1]) {
						return LETTERS[i];
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return c;
	}
}
