/*
 * Maps symbolic result-code names, given as strings, to integer codes and to Chinese user-facing
 * messages. getResultCode does the name-to-number lookup, and getCodeCompare and getCodeNote both
 * build on it. All three therefore share its rules: exact matching, RESULT_CODE_NULL for unknown
 * names, and an exception on null. There is no state, since every member is static.
 */
package com.torberia.app.utils;

public final class StringUtil
{
	/**
	 * getResultCode falls back to this value for any name it does not recognise, and getCodeNote
	 * has no case for it, so its message is an empty string.
	 */
	public static final int RESULT_CODE_NULL = 90001;
	public static final int DEVICE_NOT_FOUND = 90002;
	public static final int COMPOSE_OK_TYPE_SMS = 90003;
	public static final int SMS_PASSWORD_ERROR = 90004;
	public static final int RECORD_NOTFOUND = 90005;
	public static final int CAR_BANK_VOLUME_MUST_GR_ZERO = 90006;
	public static final int VALUE_NOT_NULL = 90007;
	public static final int CAR_AGE_PARAM_IS_NULL = 90008;
	public static final int CAR_SERIES_PARAM_IS_NULL = 90009;
	/**
	 * From here the values are six digits (900010 upward) instead of continuing at 90010, which
	 * keeps them distinct from the five-digit 90001–90009 above. Callers comparing raw integers
	 * must use these exact values.
	 */
	public static final int ILLEGAL_REQUEST_PARAMETERS = 900010;
	public static final int INVALID_REQUEST = 900011;
	public static final int UNKNOW_EXCEPTION = 900012;
	public static final int INVALID_SESSION = 900013;
	public static final int FORBIDDEN = 900014;
	public static final int USER_NOT_FOUND = 900015;
	public static final int DEVICE_NOT_CANEL_BINDED = 900016;
	public static final int DEVICE_BINDED = 900017;
	public static final int S_OK = 900018;
	public static final int SS_INVALID_ACCOUNT_PWD = 900019;
	public static final int SS_INVALID_VERIFY_CODE = 900020;
	public static final int SS_LOGIN_FORBIDDEN = 900021;
	/**
	 * getCodeNote has a case for this code but assigns no message, so it yields an empty string.
	 */
	public static final int SS_INVALID_SMS_PASSWORD = 900022;
	public static final int SS_INVALID_REQUEST = 900023;
	public static final int SS_USER_STATUS_ERR = 900024;
	public static final int SS_USER_NOT_EXIST = 900025;
	public static final int SS_EXPIRED_VTU_PWD = 900026;
	public static final int SS_INVALID_SESSION = 900027;
	public static final int SS_INVALID_STATE = 900028;
	public static final int SS_INVALID_APP_KEY = 900029;
	public static final int IMAGE_VERIFICATION_ERROR = 900030;
	public static final int LOGIN_FAIL = 900031;
	/**
	 * SMS_SEND_FAILED and USER_EXIST are recognised by getResultCode but have no case in
	 * getCodeNote, which returns an empty string for them.
	 */
	public static final int SMS_SEND_FAILED = 900032;
	public static final int USER_EXIST = 900033;

	/**
	 * Matching is exact and case-sensitive. Any unrecognised name, including "", gives
	 * RESULT_CODE_NULL (90001), and a null code throws NullPointerException.
	 */
	public static int getResultCode(String code)
	{
		// The chained conditionals test names in declaration order and stop at the first match.
		// Each tested string is spelled exactly like its constant's identifier, so renaming a
		// constant also requires changing its string here.
		return code.equals("DEVICE_NOT_FOUND")?DEVICE_NOT_FOUND:(code.equals("COMPOSE_OK_TYPE_SMS")?COMPOSE_OK_TYPE_SMS:(code.equals("SMS_PASSWORD_ERROR")?SMS_PASSWORD_ERROR:(code.equals("RECORD_NOTFOUND")?RECORD_NOTFOUND:(code.equals("CAR_BANK_VOLUME_MUST_GR_ZERO")?CAR_BANK_VOLUME_MUST_GR_ZERO:(code.equals("VALUE_NOT_NULL")?VALUE_NOT_NULL:(code.equals("CAR_AGE_PARAM_IS_NULL")?CAR_AGE_PARAM_IS_NULL:(code.equals("CAR_SERIES_PARAM_IS_NULL")?CAR_SERIES_PARAM_IS_NULL:(code.equals("ILLEGAL_REQUEST_PARAMETERS")?ILLEGAL_REQUEST_PARAMETERS:(code.equals("INVALID_REQUEST")?INVALID_REQUEST:(code.equals("UNKNOW_EXCEPTION")?UNKNOW_EXCEPTION:(code.equals("INVALID_SESSION")?INVALID_SESSION:(code.equals("FORBIDDEN")?FORBIDDEN:(code.equals("USER_NOT_FOUND")?USER_NOT_FOUND:(code.equals("DEVICE_NOT_CANEL_BINDED")?DEVICE_NOT_CANEL_BINDED:(code.equals("DEVICE_BINDED")?DEVICE_BINDED:(code.equals("S_OK")?S_OK:(code.equals("SS_INVALID_ACCOUNT_PWD")?SS_INVALID_ACCOUNT_PWD:(code.equals("SS_INVALID_VERIFY_CODE")?SS_INVALID_VERIFY_CODE:(code.equals("SS_LOGIN_FORBIDDEN")?SS_LOGIN_FORBIDDEN:(code.equals("SS_INVALID_SMS_PASSWORD")?SS_INVALID_SMS_PASSWORD:(code.equals("SS_INVALID_REQUEST")?SS_INVALID_REQUEST:(code.equals("SS_USER_STATUS_ERR")?SS_USER_STATUS_ERR:(code.equals("SS_USER_NOT_EXIST")?SS_USER_NOT_EXIST:(code.equals("SS_EXPIRED_VTU_PWD")?SS_EXPIRED_VTU_PWD:(code.equals("SS_INVALID_SESSION")?SS_INVALID_SESSION:(code.equals("SS_INVALID_STATE")?SS_INVALID_STATE:(code.equals("SS_INVALID_APP_KEY")?SS_INVALID_APP_KEY:(code.equals("IMAGE_VERIFICATION_ERROR")?IMAGE_VERIFICATION_ERROR:(code.equals("LOGIN_FAIL")?LOGIN_FAIL:(code.equals("SMS_SEND_FAILED")?SMS_SEND_FAILED:(code.equals("USER_EXIST")?USER_EXIST:RESULT_CODE_NULL)))))))))))))))))))))))))))))));
	}

	/**
	 * True when the name resolves to the given integer. Because unknown names resolve to
	 * RESULT_CODE_NULL, getCodeCompare("anything", 90001) is true. getCodeCompare("S_OK", 900018)
	 * is true, while getCodeCompare("s_ok", 900018) is false.
	 */
	public static boolean getCodeCompare(String code, int commonand)
	{
		return getResultCode(code) == commonand;
	}

	/**
	 * Resolves the name through getResultCode, then switches on the integer to pick a message.
	 * Codes with no case, or with a case that assigns nothing, keep the initial empty string. A
	 * null name throws before the switch is reached.
	 */
	public static String getCodeNote(String code)
	{
		String message = "";
		switch (getResultCode(code))
		{
			case DEVICE_NOT_FOUND:
				message = "您绑定的设备不存在";
				break;
			case COMPOSE_OK_TYPE_SMS:
				message = "发短信失败";
				break;
			case SMS_PASSWORD_ERROR:
				message = "您输入的密码不对";
				break;
			case RECORD_NOTFOUND:
				message = "没有数据记录";
				break;
			case CAR_BANK_VOLUME_MUST_GR_ZERO:
				message = "您输入油箱容量格式不对";
				break;
			case VALUE_NOT_NULL:
				message = "上传参数不能为空";
				break;
			case CAR_AGE_PARAM_IS_NULL:
				message = "车型不能为空";
				break;
			case CAR_SERIES_PARAM_IS_NULL:
				message = "车系不能为空";
				break;
			case ILLEGAL_REQUEST_PARAMETERS:
				message = "无效的请求参数";
				break;
			case INVALID_REQUEST:
				message = "非法请求";
				break;
			case UNKNOW_EXCEPTION:
				message = "服务端异常情况";
				break;
			// Several codes share a message: INVALID_REQUEST and SS_INVALID_REQUEST,
			// INVALID_SESSION and SS_INVALID_SESSION, USER_NOT_FOUND and SS_USER_NOT_EXIST, and
			// SS_USER_STATUS_ERR and SS_INVALID_STATE. The text alone cannot tell which code was
			// returned.
			case INVALID_SESSION:
				message = "访问超时，请重新登录";
				break;
			case FORBIDDEN:
				message = "您权限受限无法使用软件";
				break;
			case USER_NOT_FOUND:
				message = "用户不存在";
				break;
			case DEVICE_NOT_CANEL_BINDED:
				message = "设备无法取消绑定关系";
				break;
			case DEVICE_BINDED:
				message = "此设备已经绑定";
				break;
			case S_OK:
				message = "操作成功";
				break;
			case SS_INVALID_ACCOUNT_PWD:
				message = "用户名或密码输入不正确";

				break;
			case SS_INVALID_VERIFY_CODE:
				message = "短信验证码不正确";
				break;
			case SS_LOGIN_FORBIDDEN:
				message = "您的账户因频繁登录，暂时禁用";
				break;
			case SS_INVALID_SMS_PASSWORD:
				break;
			case SS_INVALID_REQUEST:
				message = "非法请求";
				break;
			case SS_USER_STATUS_ERR:
				message = "账号被禁用或者注销";
				break;
			case SS_USER_NOT_EXIST:
				message = "用户不存在";
				break;
			case SS_EXPIRED_VTU_PWD:
				message = "您的车机密码已过期";
				break;
			case SS_INVALID_SESSION:
				message = "访问超时，请重新登录";
				break;
			case SS_INVALID_STATE:
				message = "账号被禁用或者注销";
				break;
			case SS_INVALID_APP_KEY:
				message = "无效的APPKEY";
				break;
			case IMAGE_VERIFICATION_ERROR:
				message = "图片验证码错误";
				break;
			case LOGIN_FAIL:
				message = "登录失败";
				break;
		}

		return message;
	}

}
