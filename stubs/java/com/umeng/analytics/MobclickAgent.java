// Stand-in for Umeng's analytics SDK: the calls are accepted and do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public enum EScenarioType {
		E_UM_NORMAL
	}

	public static void setScenarioType(Context context, EScenarioType type) {
	}

	public static void onProfileSignIn(String uid) {
	}

	public static void onProfileSignIn(String provider, String uid) {
	}

	public static void onProfileSignOff() {
	}
}
