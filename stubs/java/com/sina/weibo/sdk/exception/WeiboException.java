// Stand-in for Sina Weibo's sign-in SDK (not rebuilt): a failure handed to the listeners.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
