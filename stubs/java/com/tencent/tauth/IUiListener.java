// Stand-in for Tencent's QQ sign-in SDK (not rebuilt): where sign-in and user-info requests answer.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
