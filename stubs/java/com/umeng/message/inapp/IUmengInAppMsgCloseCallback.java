// Stand-in for Umeng's push SDK (in-app messages): called when a shown card message is closed.
package com.umeng.message.inapp;

public interface IUmengInAppMsgCloseCallback {
	void onColse();
}
