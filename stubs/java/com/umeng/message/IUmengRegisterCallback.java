// Stand-in for Umeng's push SDK: where PushAgent.register answers with the device token.
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onSuccess(String deviceToken);

	void onFailure(String code, String message);
}
