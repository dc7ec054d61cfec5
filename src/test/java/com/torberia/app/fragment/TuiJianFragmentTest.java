package com.torberia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.belvabex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torberia.app.AppTestSupport;
import com.torberia.app.MainActivity;
import com.torberia.app.ui.WebViewActivity;
import com.torberia.app.ui.my.DakaActivity;
import com.torberia.app.ui.zhiwei.ChangqiAct;
import com.torberia.app.ui.zhiwei.FuJinJobActivity;
import com.torberia.app.ui.zhiwei.JobsDetailNoManActivity;
import com.torberia.app.ui.zhiwei.ShouYeJobsPushSelectCityErJi;
import com.torberia.app.ui.zhiwei.ShouYeSearchActivity;
import com.torberia.app.utils.SafePreference;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The home tab (TuiJianFragment): the recommended feed, the city, the banner's links and the shortcuts. */
public class TuiJianFragmentTest extends AppTestSupport {
	private MainActivity main;
	private ListView feed; // a pull list: its header, then the banner and shortcuts (header 1), then the jobs

	/** The main screen (in Shijiazhuang) on its home tab. */
	private View home() {
		SafePreference.saveProvince(app, "河北省");
		SafePreference.saveCity(app, "石家庄市");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = main.getSupportFragmentManager().findFragmentByTag("tuijian").getView();
		feed = ((PullToRefreshListView) home.findViewById(R.id.listview)).getRefreshableView();
		return home;
	}

	@Test
	public void feedPagesCollectsAndOpensAJob() {
		for (int id = 201; id <= 205; id++) {
			backend.store().addJobLike(101, id, "后厨帮工" + id);
		}
		logInDemoUser();
		PullToRefreshListView list = home().findViewById(R.id.listview);
		idleUntil("the first page", () -> rowTexts(feed, R.id.title_tv).size() == 10);
		assertEquals("餐厅服务员", rowTexts(feed, R.id.title_tv).get(0));
		pull(list, true);
		idleUntil("the second page", () -> rowTexts(feed, R.id.title_tv).size() == 12);
		assertEquals("办公室数据录入实习", rowTexts(feed, R.id.title_tv).get(11)); // the ended job comes last
		assertEquals(Mode.PULL_FROM_START, list.getMode());

		feed.getAdapter().getView(2, null, feed).findViewById(R.id.rl_shoucang).performClick();
		idleUntil("the collect reply", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(101, backend.store().records("job_collects").get(0).get("jobid"));
		idleUntil("the feed from its first page again", () -> rowTexts(feed, R.id.title_tv).size() == 10);
		feed.performItemClick(null, 2, 2);
		Intent detail = assertStarted(JobsDetailNoManActivity.class);
		assertEquals(101, detail.getIntExtra("id", 0));
		assertEquals("11", detail.getStringExtra("companyid"));
		int autoShow = rowTexts(feed, R.id.title_tv).indexOf("车展礼仪") + 2; // past the two header rows
		feed.getAdapter().getView(autoShow, null, feed).findViewById(R.id.rl_toudi).performClick(); // 投递简历
		idleUntil("the application", () -> backend.store().records("signups").size() == 4);
		assertEquals(1, backend.store().records("job_collects").size());
	}

	@Test
	public void pickedCityReloadsTheFeed() {
		System.setProperty("device.province", "河北省");
		System.setProperty("device.city", "石家庄市");
		View home = home();
		idleUntil("the feed", () -> rowTexts(feed, R.id.title_tv).size() == 7);
		main.findViewById(R.id.tab_zhiwei).performClick(); // the jobs tab, seen once before the city changes
		main.findViewById(R.id.tab_tuijian).performClick();
		for (String city : new String[]{"北京市", "河北省-石家庄市"}) { // a city of the list, then the located one (header)
			home.findViewById(R.id.rl_city).performClick();
			Intent request = assertStarted(ShouYeJobsPushSelectCityErJi.class);
			ShouYeJobsPushSelectCityErJi picker = open(ShouYeJobsPushSelectCityErJi.class, request);
			ListView cities = ((PullToRefreshListView) picker.findViewById(R.id.listview)).getRefreshableView();
			TextView located = cities.getAdapter().getView(1, null, cities).findViewById(R.id.location_city);
			idleUntil("the cities and the fix", () -> rowTexts(cities, R.id.tv_name).contains("北京市")
					&& "河北省-石家庄市".equals(located.getText().toString()));
			if (city.equals(located.getText().toString())) {
				located.performClick();
			} else {
				int row = 2 + rowTexts(cities, R.id.tv_name).indexOf(city);
				cities.performItemClick(null, row, row);
			}
			assertTrue(picker.isFinishing());
			shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
			if (city.equals("北京市")) {
				waitForRows(feed, R.id.title_tv, "校园活动执行");
				assertEquals("北京市", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
				assertEquals(11, SafePreference.getCityId(app));
				main.findViewById(R.id.tab_zhiwei).performClick();
				View jobs = main.getSupportFragmentManager().findFragmentByTag("zhiwei").getView();
				assertEquals("北京市", ((TextView) jobs.findViewById(R.id.tv_city)).getText().toString());
				main.findViewById(R.id.tab_tuijian).performClick();
			}
		}
		idleUntil("the Shijiazhuang feed", () -> rowTexts(feed, R.id.title_tv).size() == 7);
		assertEquals("石家庄市", SafePreference.getCity(app));
		assertEquals(34, SafePreference.getCityId(app));
	}

	@Test
	public void bannerLinksOpenTheirScreens() throws Exception {
		SafePreference.saveLongitude(app, "114.5149");
		SafePreference.saveLAT(app, "38.0428");
		home();
		WebView web = feed.getAdapter().getView(1, null, feed).findViewById(R.id.webview);
		String banner = shadowOf(web).getLastLoadedUrl();
		assertEquals(backend.root() + "/lepin/banner.php?act=new_banner&uid=&locationcity=&city=石家庄市&map_x=114.5149"
				+ "&map_y=38.0428&platform=1", banner);
		Map<String, String> links = new HashMap<String, String>(); // the page's links: text → address
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(fetch(banner));
		while (m.find()) {
			links.put(m.group(2), m.group(1).replace("&amp;", "&"));
		}
		WebViewClient client = shadowOf(web).getWebViewClient();

		assertTrue(client.shouldOverrideUrlLoading(web, links.get("附近兼职")));
		assertStarted(FuJinJobActivity.class);
		client.shouldOverrideUrlLoading(web, links.get("日结兼职"));
		assertEquals(links.get("日结兼职") + "&province=河北省&city=石家庄市&map_x=114.5149&map_y=38.0428",
				assertStarted(WebViewActivity.class).getStringExtra("url"));
		for (String guestOnly : new String[]{"我的兼职日历", "每日任务", "在线客服"}) { // a guest is asked to log in
			client.shouldOverrideUrlLoading(web, links.get(guestOnly));
			assertEquals("您还没有登录，请先登录", latestDialogText());
		}
		SafePreference.saveLoginType(app, "3"); // signed in through QQ, no phone bound
		client.shouldOverrideUrlLoading(web, links.get("每日任务"));
		assertEquals("您还没有绑定手机号，请先绑定手机号", latestDialogText());

		logInDemoUser();
		client.shouldOverrideUrlLoading(web, links.get("每日任务"));
		Intent tasks = assertStarted(WebViewActivity.class);
		assertTrue(tasks.getStringExtra("url").matches(Pattern.quote(backend.root()) + "/api/index/task_list\\?uid=10001&timestamp=\\d+&sign=[0-9A-F]{32}"));
		assertEquals("1", tasks.getStringExtra("hiddentitle"));
		client.shouldOverrideUrlLoading(web, links.get("在线客服"));
		assertEquals(backend.root() + "/handApp/JDOnline.do?mobile=13800000000&uid=10001", assertStarted(WebViewActivity.class).getStringExtra("url"));
		client.shouldOverrideUrlLoading(web, links.get("我的兼职日历"));
		assertEquals(backend.root() + "/lepin/banner.php?uid=10001", assertStarted(WebViewActivity.class).getStringExtra("url"));
		assertTrue(fetch(backend.root() + "/lepin/banner.php?uid=10001").contains("兼职日历"));
	}

	@Test
	public void shortcutsOpenListsCheckInAndSearch() {
		SafePreference.saveTitle4(app, "双休兼职");
		View home = home();
		View header = feed.getAdapter().getView(1, null, feed);
		int[] tiles = {R.id.ll_fujin, R.id.ll_rijie, R.id.ll_shuangxiu};
		String[] titles = {"附近兼职", "日结兼职", "双休兼职"};
		for (int i = 0; i < tiles.length; i++) {
			header.findViewById(tiles[i]).performClick();
			Intent themed = assertStarted(ChangqiAct.class);
			assertEquals(titles[i], themed.getStringExtra("title"));
			assertEquals(34, themed.getIntExtra("cityid", 0));
		}
		((Gallery) header.findViewById(R.id.gallery)).performItemClick(null, 1, 1);
		assertEquals("附近兼职", assertStarted(ChangqiAct.class).getStringExtra("title"));
		home.findViewById(R.id.et_search).performClick();
		assertStarted(ShouYeSearchActivity.class);

		home.findViewById(R.id.rl_daka).performClick(); // a guest can't check in
		assertEquals("您还没有登录，请先登录", latestDialogText());
		logInDemoUser();
		home.findViewById(R.id.rl_daka).performClick();
		assertStarted(DakaActivity.class);
	}

	private static String fetch(String url) throws Exception {
		URL u = new URL(url);
		try (InputStream in = new URL(new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null).toASCIIString()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
