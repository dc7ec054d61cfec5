// Stand-in for Umeng's push SDK: registration hands the device token the setting push.token gives, push is turned on and off (no network, no pushes).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
	public static final String DEFAULT_TOKEN = "stand-in-device-token";

	private static PushAgent instance;
	private String registrationId = "";
	private boolean enabled = true;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/** Answers onSuccess(token) on the main thread; the token is read from push.token then. */
	public void register(final IUmengRegisterCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				registrationId = System.getProperty("push.token", DEFAULT_TOKEN);
				if (callback != null) {
					callback.onSuccess(registrationId);
				}
			}
		});
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}

	/** Whether push is on (it is until disable()). */
	public boolean isEnabled() {
		return enabled;
	}

	/** The token handed by the last registration ("" before). */
	public String getRegistrationId() {
		return registrationId;
	}
}
