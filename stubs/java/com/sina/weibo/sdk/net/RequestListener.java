// Stand-in for Sina Weibo's sign-in SDK (not rebuilt): where an open-API request answers (with the body text).
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
