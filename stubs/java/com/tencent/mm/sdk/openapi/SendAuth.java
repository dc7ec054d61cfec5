// Stand-in for the old WeChat SDK (not rebuilt): the sign-in request and its answer (an authorization code).
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;
		public String state;
	}
}
