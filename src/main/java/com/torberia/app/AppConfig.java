package com.torberia.app;

/**
 * 应用的配置
 */
public class AppConfig {
	/** 每页条数，列表的回复会改写它 */
	public static int PAGE_SIZE = 10;
	/** 推送的设备号，由推送服务注册后写入 */
	public static String UMENT_HASH = "";
	/** 短信验证码签名用的应用码 */
	public static String _APPCODE = "";
	/**
	 * 服务器的根地址 (如 http://127.0.0.1:8080)：为空时用代码里写的地址；启动和测试用它指向本机的后台。
	 * 也可由系统属性 app.server 给出。
	 */
	public static String SERVER = System.getProperty("app.server", "");

	/** 把代码里写的地址的 scheme 和主机换成 SERVER（SERVER 为空时原样返回） */
	public static String url(String address) {
		if (SERVER == null || SERVER.length() == 0 || address == null) {
			return address;
		}
		return address.replaceFirst("^https?://[^/]+", SERVER);
	}
}
