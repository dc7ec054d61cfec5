package com.torberia.app.utils;

/**
 * Maps server result-code names to numeric codes and user-facing messages. Codes 90001 to 90009
 * have five digits, but from ILLEGAL_REQUEST_PARAMETERS on they have six. So 900010 follows 90009,
 * not 90010.
 */
public final class StringUtil
{
	public static final int RESULT_CODE_NULL = 90001;
	public static final int DEVICE_NOT_FOUND = 90002;
	public static final int COMPOSE_OK_TYPE_SMS = 90003;
	public static final int SMS_PASSWORD_ERROR = 90004;
	public static final int RECORD_NOTFOUND = 90005;
	public static final int CAR_BANK_VOLUME_MUST_GR_ZERO = 90006;
	public static final int VALUE_NOT_NULL = 90007;
	public static final int CAR_AGE_PARAM_IS_NULL = 90008;
	public static final int CAR_SERIES_PARAM_IS_NULL = 90009;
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
	public static final int SMS_SEND_FAILED = 900032;
	public static final int USER_EXIST = 900033;

	/**
	 * Matching is exact and case-sensitive. Any unrecognised name, including "", gives
	 * RESULT_CODE_NULL (90001), and a null code throws NullPointerException. These literals must
	 * stay in step with the constants above.
	 */
	public static int getResultCode(String code)
	{
		return code.equals("DEVICE_NOT_FOUND")?90002:(code.equals("COMPOSE_OK_TYPE_SMS")?90003:(code.equals("SMS_PASSWORD_ERROR")?90004:(code.equals("RECORD_NOTFOUND")?90005:(code.equals("CAR_BANK_VOLUME_MUST_GR_ZERO")?90006:(code.equals("VALUE_NOT_NULL")?90007:(code.equals("CAR_AGE_PARAM_IS_NULL")?90008:(code.equals("CAR_SERIES_PARAM_IS_NULL")?90009:(code.equals("ILLEGAL_REQUEST_PARAMETERS")?900010:(code.equals("INVALID_REQUEST")?900011:(code.equals("UNKNOW_EXCEPTION")?900012:(code.equals("INVALID_SESSION")?900013:(code.equals("FORBIDDEN")?900014:(code.equals("USER_NOT_FOUND")?900015:(code.equals("DEVICE_NOT_CANEL_BINDED")?900016:(code.equals("DEVICE_BINDED")?900017:(code.equals("S_OK")?900018:(code.equals("SS_INVALID_ACCOUNT_PWD")?900019:(code.equals("SS_INVALID_VERIFY_CODE")?900020:(code.equals("SS_LOGIN_FORBIDDEN")?900021:(code.equals("SS_INVALID_SMS_PASSWORD")?900022:(code.equals("SS_INVALID_REQUEST")?900023:(code.equals("SS_USER_STATUS_ERR")?900024:(code.equals("SS_USER_NOT_EXIST")?900025:(code.equals("SS_EXPIRED_VTU_PWD")?900026:(code.equals("SS_INVALID_SESSION")?900027:(code.equals("SS_INVALID_STATE")?900028:(code.equals("SS_INVALID_APP_KEY")?900029:(code.equals("IMAGE_VERIFICATION_ERROR")?900030:(code.equals("LOGIN_FAIL")?900031:(code.equals("SMS_SEND_FAILED")?900032:(code.equals("USER_EXIST")?900033:90001)))))))))))))))))))))))))))))));
	}

	/**
	 * True when the name maps to the given constant, e.g. ("S_OK", S_OK) is true. An unknown name
	 * only ever matches RESULT_CODE_NULL.
	 */
	public static boolean getCodeCompare(String code, int commonand)
	{
		return getResultCode(code) == commonand;
	}

	/**
	 * Returns "" for any code with no case below, including unknown names (90001). Callers cannot
	 * rely on a non-empty message.
	 */
	public static String getCodeNote(String code)
	{
		String message = "";
		// Several codes share one message, e.g. INVALID_SESSION and SS_INVALID_SESSION both give
		// the re-login text.
		switch (getResultCode(code))
		{
			case 90002:
				message = "您绑定的设备不存在";
				break;
			case 90003:
				message = "发短信失败";
				break;
			case 90004:
				message = "您输入的密码不对";
				break;
			case 90005:
				message = "没有数据记录";
				break;
			case 90006:
				message = "您输入油箱容量格式不对";
				break;
			case 90007:
				message = "上传参数不能为空";
				break;
			case 90008:
				message = "车型不能为空";
				break;
			case 90009:
				message = "车系不能为空";
				break;
			case 900010:
				message = "无效的请求参数";
				break;
			case 900011:
				message = "非法请求";
				break;
			case 900012:
				message = "服务端异常情况";
				break;
			case 900013:
				message = "访问超时，请重新登录";
				break;
			case 900014:
				message = "您权限受限无法使用软件";
				break;
			case 900015:
				message = "用户不存在";
				break;
			case 900016:
				message = "设备无法取消绑定关系";
				break;
			case 900017:
				message = "此设备已经绑定";
				break;
			case 900018:
				message = "操作成功";
				break;
			case 900019:
				message = "用户名或密码输入不正确";

				break;
			case 900020:
				message = "短信验证码不正确";
				break;
			case 900021:
				message = "您的账户因频繁登录，暂时禁用";
				break;
			// No message is set here, so this code returns "".
			case 900022:
				break;
			case 900023:
				message = "非法请求";
				break;
			case 900024:
				message = "账号被禁用或者注销";
				break;
			case 900025:
				message = "用户不存在";
				break;
			case 900026:
				message = "您的车机密码已过期";
				break;
			case 900027:
				message = "访问超时，请重新登录";
				break;
			case 900028:
				message = "账号被禁用或者注销";
				break;
			case 900029:
				message = "无效的APPKEY";
				break;
			case 900030:
				message = "图片验证码错误";
				break;
			case 900031:
				message = "登录失败";
				break;
		}

		return message;
	}

}
