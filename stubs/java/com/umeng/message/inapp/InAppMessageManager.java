// Stand-in for Umeng's push SDK (in-app messages): no card message is ever pending, so nothing is shown.
package com.umeng.message.inapp;

import android.app.Activity;

public class InAppMessageManager {
	private static InAppMessageManager instance;

	public static synchronized InAppMessageManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new InAppMessageManager();
		}
		return instance;
	}

	public void showCardMessage(Activity activity, String label, IUmengInAppMsgCloseCallback callback) {
	}
}
