// Stand-in for Alipay's sign-in SDK (not rebuilt): authV2 answers success with the identity the settings give (signin.*), no network.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthTask {
	public AuthTask(Activity activity) {
	}

	/**
	 * Answers resultStatus "9000", memo "" and result
	 * "success=true&result_code=200&auth_code=<signin.token>&user_id=<signin.openid>".
	 */
	public Map<String, String> authV2(String authInfo, boolean showLoading) {
		Map<String, String> answer = new LinkedHashMap<String, String>();
		answer.put("resultStatus", "9000");
		answer.put("result", "success=true&result_code=200&auth_code="
				+ System.getProperty("signin.token", "token-stand-in") + "&user_id="
				+ System.getProperty("signin.openid", "openid-stand-in"));
		answer.put("memo", "");
		return answer;
	}
}
