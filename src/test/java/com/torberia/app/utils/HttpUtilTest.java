package com.torberia.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvabex.basic.dao.BaseDao;
import com.sun.net.httpserver.HttpServer;
import com.torberia.app.AppConfig;
import com.torberia.app.bean.Bank;
import com.torberia.app.bean.City;
import com.torberia.app.bean.DaKaDetail;
import com.torberia.app.bean.Dictionary;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.LoginJson;
import com.torberia.app.bean.SucGetUserInfo;
import com.torberia.app.bean.VersionBean;
import com.torberia.app.db.CityManager;
import com.torberia.app.db.DictionaryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * HttpUtil.postAccessServer against a local server: what each type (1..7) sends to the Handler, and what type 3 keeps
 * in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	private HttpServer server;
	private volatile int status;
	private volatile String reply;
	private volatile String lastRequest;
	private final List<Integer> whats = new ArrayList<Integer>();
	private final List<Bundle> datas = new ArrayList<Bundle>();
	private Handler handler;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI();
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		AppConfig.SERVER = "http://127.0.0.1:" + server.getAddress().getPort();
		activity = Robolectric.setupActivity(Activity.class);
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				whats.add(msg.what);
				datas.add(msg.getData());
			}
		};
	}

	@After
	public void tearDown() {
		server.stop(0);
		AppConfig.SERVER = "";
	}

	@Test
	public void plainResultsAndObjects() {
		post(Jobs.class, 1, 0, "{\"result_code\":\"1\",\"result_msg\":\"报名成功\"}");
		assertMessage(1004, "报名成功");
		assertTrue(lastRequest, lastRequest.startsWith("POST /lepin/mobile/person.php?act=test&a=1&timestamp="));
		post(Jobs.class, 1, 0, "{\"result_code\":\"0\",\"result_msg\":\"已经报过名了\"}");
		assertMessage(1005, "已经报过名了");

		// type 2: an envelope class takes the whole body, another class the first row of data
		post(SucGetUserInfo.class, 2, 0, "{\"result_code\":\"1\",\"result_msg\":\"ok\",\"data\":[{\"uid\":\"7\",\"fullname\":\"张三\"}]}");
		assertMessage(1006, "ok");
		assertEquals("张三", ((SucGetUserInfo) entity()).getData().get(0).getFullname());
		post(VersionBean.class, 2, 0, "{\"result_code\":\"1\",\"result_msg\":\"ok\",\"data\":[{\"version_code\":\"5\",\"update\":\"1\"}]}");
		assertEquals("5", ((VersionBean) entity()).getVersion_code());
		post(VersionBean.class, 2, 0, "{\"result_code\":\"0\",\"result_msg\":\"没有版本信息\"}");
		assertMessage(1007, "没有版本信息");
		assertNull(entity());

		// type 4: a plain bean from the data object
		post(LoginJson.class, 4, 0, "{\"result_code\":\"1\",\"result_msg\":\"登录成功\",\"data\":{\"uid\":\"42\",\"secstr\":\"s\",\"sex\":1}}");
		assertMessage(1006, "登录成功");
		assertEquals("42", ((LoginJson) entity()).getUid());
		post(LoginJson.class, 4, 0, "{\"result_code\":\"0\",\"result_msg\":\"密码错误\"}");
		assertMessage(1007, "密码错误");

		// type 6: the data object
		post(DaKaDetail.class, 6, 0, "{\"result_code\":\"1\",\"result_msg\":\"ok\",\"data\":{\"sign_address\":\"北京\",\"pic\":[\"a.jpg\",\"b.jpg\"]}}");
		assertMessage(1006, "ok");
		assertEquals("北京", ((DaKaDetail) entity()).getSign_address());
		assertEquals(2, ((DaKaDetail) entity()).getPic().size());

		// type 5: the raw body
		String raw = "{\"result_code\":\"1\",\"flag\":\"1\",\"img_url\":\"x\"}";
		post(Jobs.class, 5, 0, raw);
		assertMessage(1, "操作成功");
		assertEquals(raw, last().getString("data"));
	}

	@Test
	public void listPageOneReplacesLaterPagesAppend() {
		BaseDao<Jobs> dao = new BaseDao<Jobs>(activity);
		post(Jobs.class, 3, 1, jobs("\"page_num\":\"2\",\"page_size\":\"2\",\"flag\":\"1\"", "甲", "乙"));
		assertEquals(Integer.valueOf(1008), whats.get(0));
		Bundle page = datas.get(0);
		assertEquals(2, page.getInt("page_num"));
		assertEquals(2, page.getInt("page_size"));
		assertEquals(1, page.getInt("flag"));
		assertEquals(2, ((ArrayList<?>) page.getSerializable("entity")).size());
		assertMessage(1, "操作成功"); // type 3 also sends the raw body
		assertEquals(2, dao.findAll(Jobs.class).size());

		post(Jobs.class, 3, 2, jobs("\"page_num\":\"3\",\"page_size\":\"2\",\"flag\":\"0\"", "丙"));
		assertEquals(3, datas.get(0).getInt("page_num"));
		assertEquals(0, datas.get(0).getInt("flag"));
		assertEquals(3, dao.findAll(Jobs.class).size());

		post(Jobs.class, 3, 1, jobs("\"page_num\":\"2\",\"page_size\":\"2\",\"flag\":\"0\"", "丁"));
		List<Jobs> rows = dao.findAll(Jobs.class);
		assertEquals(1, rows.size());
		assertEquals("丁", rows.get(0).getJobs_name());

		post(Jobs.class, 3, 1, "{\"result_code\":\"0\",\"result_msg\":\"参数错误\"}");
		assertEquals(Integer.valueOf(1007), whats.get(0));
		assertEquals("参数错误", datas.get(0).getString("msg"));
		assertEquals(1, dao.findAll(Jobs.class).size());

		post(Jobs.class, 3, 1, "{\"result_code\":\"1\",\"result_msg\":\"暂无数据\",\"data\":[]}");
		assertEquals(Integer.valueOf(1009), whats.get(0));
		assertEquals(0, dao.findAll(Jobs.class).size());

		post(Bank.class, 3, 1, "{\"result_code\":\"1\",\"result_msg\":\"ok\",\"alipay\":\"1\",\"page_num\":\"2\",\"page_size\":\"20\",\"flag\":\"0\","
				+ "\"data\":[{\"account_type\":\"1\",\"bank\":\"3\",\"card_namber\":\"6222\"}]}");
		assertEquals(Integer.valueOf(1008), whats.get(0));
		assertEquals("1", datas.get(0).getString("alipay"));
		assertEquals("6222", new BaseDao<Bank>(activity).findAll(Bank.class).get(0).getCard_namber());
	}

	@Test
	public void dictionaryRowsKeptUnderTheCallersState() {
		DictionaryManager manager = new DictionaryManager(activity);
		post(Dictionary.class, 3, 2, dics("1700000001", "1", "日结", "2", "周末"));
		assertEquals(Integer.valueOf(1008), whats.get(0));
		assertEquals("1700000001", datas.get(0).getString("edit_time"));
		post(Dictionary.class, 3, 3, dics("1700000002", "1", "离我最近"));
		assertEquals("1", manager.getCid("日结", "2"));
		assertEquals("离我最近", manager.getName("1", "3"));

		// a new state-2 list replaces state 2 only; an empty reply keeps the rows
		post(Dictionary.class, 3, 2, dics("1700000003", "5", "家教"));
		assertEquals("", manager.getCid("日结", "2"));
		assertEquals("家教", manager.getName("5", "2"));
		assertEquals("离我最近", manager.getName("1", "3"));
		post(Dictionary.class, 3, 2, "{\"result_code\":\"1\",\"result_msg\":\"无更新\",\"data\":[]}");
		assertEquals(Integer.valueOf(1009), whats.get(0));
		assertEquals("家教", manager.getName("5", "2"));
	}

	@Test
	public void districtRowsUpdatedOrAddedByServerId() {
		CityManager manager = new CityManager(activity);
		post(City.class, 3, 1, "{\"result_code\":\"1\",\"result_msg\":\"ok\",\"edit_time\":\"100\",\"data\":["
				+ "{\"id\":\"1\",\"parentid\":\"0\",\"categoryname\":\"北京\"},{\"id\":\"2\",\"parentid\":\"1\",\"categoryname\":\"东城区\"}]}");
		assertEquals("100", datas.get(0).getString("edit_time"));
		// an incremental reply (only what changed since edit_time) keeps the other rows
		post(City.class, 3, 1, "{\"result_code\":\"1\",\"result_msg\":\"ok\",\"edit_time\":\"200\",\"data\":["
				+ "{\"id\":\"2\",\"parentid\":\"1\",\"categoryname\":\"东城\"},{\"id\":\"3\",\"parentid\":\"1\",\"categoryname\":\"西城\"}]}");
		assertEquals("200", datas.get(0).getString("edit_time"));
		assertEquals(1, manager.getProvince().size());
		List<City> children = manager.getChild(1);
		assertEquals(2, children.size());
		assertEquals("东城", children.get(0).getCategoryname());
		assertEquals("西城", children.get(1).getCategoryname());
	}

	@Test
	public void listNotSavedToTheDatabase() {
		post(Jobs.class, 7, 1, jobs("\"page_num\":\"2\",\"page_size\":\"10\",\"flag\":\"1\"", "甲", "乙"));
		assertEquals(Integer.valueOf(1008), whats.get(0));
		ArrayList<?> list = (ArrayList<?>) entity();
		assertEquals("乙", ((Jobs) list.get(1)).getJobs_name());
		assertEquals(2, datas.get(0).getInt("page_num"));
		assertEquals(10, datas.get(0).getInt("page_size"));
		assertEquals(1, whats.size());
		assertEquals(0, new BaseDao<Jobs>(activity).findAll(Jobs.class).size());

		post(Jobs.class, 7, 3, "{\"result_code\":\"1\",\"result_msg\":\"没有更多了\",\"data\":[]}");
		assertMessage(1009, "没有更多了");
	}

	@Test
	public void failedRequestsGive1003() throws Exception {
		status = 500;
		post(Jobs.class, 2, 0, "error");
		assertMessage(1003, "网络请求失败，请稍后再试！");

		ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int closed = socket.getLocalPort();
		socket.close();
		AppConfig.SERVER = "http://127.0.0.1:" + closed;
		post(Jobs.class, 1, 0, "");
		assertMessage(1003, "网络请求失败，请稍后再试！");
	}

	// ---- helpers ----

	private <T extends Serializable> void post(Class<T> clazz, int type, int pagenum, String body) {
		whats.clear();
		datas.clear();
		reply = body;
		if (status == 0) {
			status = 200;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("a", "1");
		new HttpUtil<T>().postAccessServer(activity, WebUrlUtil.urlString("person.php", "test", params), handler, clazz, type, pagenum);
		int expected = type == 3 ? 2 : 1;
		long end = System.currentTimeMillis() + 10000;
		while (whats.size() < expected && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("no reply for type " + type, whats.size() >= expected);
	}

	private void assertMessage(int what, String msg) {
		assertEquals(Integer.valueOf(what), whats.get(whats.size() - 1));
		assertEquals(msg, last().getString("msg"));
	}

	private Bundle last() {
		return datas.get(datas.size() - 1);
	}

	private Serializable entity() {
		return datas.get(0).getSerializable("entity");
	}

	private static String jobs(String paging, String... names) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			rows.append(i > 0 ? "," : "").append("{\"id\":\"").append(i + 10).append("\",\"jobs_name\":\"").append(names[i]).append("\"}");
		}
		return "{\"result_code\":\"1\",\"result_msg\":\"ok\"," + paging + ",\"data\":[" + rows + "]}";
	}

	private static String dics(String editTime, String... idsAndNames) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < idsAndNames.length; i += 2) {
			rows.append(i > 0 ? "," : "").append("{\"id\":\"").append(i + 1).append("\",\"c_id\":\"").append(idsAndNames[i])
					.append("\",\"c_name\":\"").append(idsAndNames[i + 1]).append("\"}");
		}
		return "{\"result_code\":\"1\",\"result_msg\":\"ok\",\"edit_time\":\"" + editTime + "\",\"data\":[" + rows + "]}";
	}
}
