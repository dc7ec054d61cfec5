package com.torberia.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torberia.app.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebUrlUtil's signed addresses: parameters sorted and encoded, a timestamp, sign = upper-case MD5 of the parameters
 * and the key; the server root through AppConfig.url.
 */
@RunWith(RobolectricTestRunner.class)
public class WebUrlUtilTest {

	@After
	public void tearDown() {
		AppConfig.SERVER = "";
	}

	@Test
	public void signedUrl() throws Exception {
		HashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("uid", "7");
		params.put("keyword", "日 结");
		params.put("audit", 1);
		params.put("city", null);
		long before = System.currentTimeMillis() / 1000;
		String url = WebUrlUtil.urlString("person.php", "job_list", params);

		Matcher m = Pattern.compile("^http://203\\.0\\.113\\.10/lepin/mobile/person\\.php\\?act=job_list"
				+ "&(audit=1&keyword=%E6%97%A5\\+%E7%BB%93&timestamp=(\\d+)&uid=7)&sign=([0-9A-F]{32})$").matcher(url);
		assertTrue(url, m.matches());
		long timestamp = Long.parseLong(m.group(2));
		assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis() / 1000);
		assertEquals(md5(m.group(1) + "&key=YOUR_SIGN_KEY").toUpperCase(), m.group(3));

		// the same sign for a page address, where act is one of the parameters
		HashMap<String, Object> page = new HashMap<String, Object>();
		page.put("uid", "7");
		page.put("act", "my_purse");
		page.put("timestamp", "1700000000");
		assertEquals(md5("act=my_purse&timestamp=1700000000&uid=7&key=YOUR_SIGN_KEY").toUpperCase(), WebUrlUtil.fromParamsToSign(page));
	}

	@Test
	public void serverRootComesFromAppConfig() {
		AppConfig.SERVER = "http://127.0.0.1:8123";
		assertTrue(WebUrlUtil.urlString("login.php", "do_login_new", null)
				.startsWith("http://127.0.0.1:8123/lepin/mobile/login.php?act=do_login_new&timestamp="));
		HashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("uid", "s1");
		assertEquals("http://127.0.0.1:8123/handinfo/service.do?action=getToken&uid=s1", WebUrlUtil.crmUrlString("getToken", params));
		assertEquals("http://127.0.0.1:8123/lepin/mobile/person.php?act=get_index_menu", WebUrlUtil.getIndexMenu());
	}

	private static String md5(String s) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
