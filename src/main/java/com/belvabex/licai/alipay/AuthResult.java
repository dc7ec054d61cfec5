package com.belvabex.licai.alipay;

import android.text.TextUtils;

/**
 * 支付宝授权结果：resultStatus、memo、result，result 里的 result_code、auth_code、user_id
 * 格式见 AlipayLogin：resultStatus={..};memo={..};result={..}
 */
public class AuthResult {

	private String resultStatus;
	private String memo;
	private String result;
	private String resultCode;
	private String authCode;
	private String user_id;

	public AuthResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
		result = getValue(rawResult, "result");
		if (!TextUtils.isEmpty(result)) {
			for (String pair : result.split("&")) {
				int i = pair.indexOf('=');
				if (i < 0) {
					continue;
				}
				String key = pair.substring(0, i);
				String value = unquote(pair.substring(i + 1));
				if ("result_code".equals(key)) {
					resultCode = value;
				} else if ("auth_code".equals(key)) {
					authCode = value;
				} else if ("user_id".equals(key)) {
					user_id = value;
				}
			}
		}
	}

	/** raw 里 key={value} 的 value，没有时为 "" */
	private String getValue(String raw, String key) {
		String prefix = key + "={";
		int start = raw.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		return end < start ? "" : raw.substring(start, end);
	}

	private String unquote(String value) {
		if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getUser_id() {
		return user_id;
	}
}
