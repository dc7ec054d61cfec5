package com.torberia.app.utils;

/**
 * 身份证号校验（15位，或18位带校验位）
 */
public class IDCardUtil {

	private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODE = "10X98765432";

	public static boolean isIDCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		if (idCard.matches("^\\d{8}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$")) {
			return true;
		}
		if (!idCard.matches("^\\d{6}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHT[i];
		}
		return CHECK_CODE.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}
}
