package com.torberia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvabex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torberia.app.AppContext;
import com.torberia.app.AppTestSupport;
import com.torberia.app.MainActivity;
import com.torberia.app.ui.guide.Guide1Activity;
import com.torberia.app.ui.zhiwei.JobsDetailNoManActivity;
import com.torberia.app.ui.zhiwei.ShouYeJobsPushSelectCityErJi;
import com.torberia.app.utils.SafePreference;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The jobs tab (ZhiWeiFragment): all jobs of the city, paged, narrowed by the filter tabs, a keyword and the city. */
public class ZhiWeiFragmentTest extends AppTestSupport {
	private MainActivity main;
	private ZhiWeiFragment jobs;
	private PullToRefreshListView list;

	private void openJobsTab() {
		SafePreference.saveProvince(app, "河北省");
		SafePreference.saveCity(app, "石家庄市");
		SafePreference.saveCityId(app, 34);
		showJobsTab(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	private void showJobsTab(MainActivity main) {
		this.main = main;
		main.findViewById(R.id.tab_zhiwei).performClick();
		jobs = (ZhiWeiFragment) main.getSupportFragmentManager().findFragmentByTag("zhiwei");
		list = jobs.getView().findViewById(R.id.listview);
		idleUntil("the first page", () -> !rowTexts(list.getRefreshableView(), R.id.title_tv).isEmpty());
	}

	private void waitFor(String... titles) {
		waitForRows(list.getRefreshableView(), R.id.title_tv, titles);
	}

	/** Opens filter tab i and returns its panel. */
	private View openTab(int tab) {
		jobs.expandTabView.getChildAt(2 * tab).performClick(); // the tabs stand between separator lines
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/** Taps the choice of filter tab i with this text; the tab then shows it. */
	private void choose(int tab, String choice) {
		ListView choices = openTab(tab).findViewById(R.id.listView);
		idleUntil("the choice " + choice, () -> rowTexts(choices, R.id.tv_name).contains(choice));
		choices.getAdapter().getView(rowTexts(choices, R.id.tv_name).indexOf(choice), null, choices).performClick();
		assertEquals(choice, ((TextView) jobs.expandTabView.getChildAt(2 * tab)).getText().toString());
		assertTrue(!shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void listPagesSearchesAndOpensAJob() {
		for (int id = 201; id <= 205; id++) {
			backend.store().addJobLike(101, id, "后厨帮工" + id);
		}
		openJobsTab();
		ListView rows = list.getRefreshableView();
		idleUntil("the first page", () -> rowTexts(rows, R.id.title_tv).size() == 10);
		pull(list, true);
		idleUntil("the second page", () -> rowTexts(rows, R.id.title_tv).size() == 12);
		assertEquals(Mode.PULL_FROM_START, list.getMode());
		rows.performItemClick(null, 1, 1);
		assertEquals(101, assertStarted(JobsDetailNoManActivity.class).getIntExtra("id", 0));
		logInDemoUser();
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.rl_shoucang).performClick(); // a row's star
		idleUntil("the job collected", () -> backend.store().records("job_collects").size() == 1);
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.rl_shoucang).performClick(); // another row's star
		idleUntil("that job collected too", () -> backend.store().records("job_collects").size() == 2);

		jobs.getView().findViewById(R.id.rl_search).performClick();
		EditText search = jobs.getView().findViewById(R.id.et_search);
		assertEquals(View.VISIBLE, search.getVisibility());
		search.setText("传 单");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("商场传单派发");
		assertEquals(View.GONE, search.getVisibility());
		pull(list, false); // drops the keyword
		idleUntil("the first page again", () -> rowTexts(rows, R.id.title_tv).size() == 10);
	}

	@Test
	public void tabsFilterTypeAreaSortAndMore() {
		AppContext.LAT = 38.0169; // the user stands by the tutoring job
		AppContext.LONG = 114.5407;
		openJobsTab();
		idleUntil("the list", () -> rowTexts(list.getRefreshableView(), R.id.title_tv).size() == 7);
		choose(0, "家教");
		waitFor("初中数学家教");
		choose(0, "全部");
		idleUntil("the whole city", () -> rowTexts(list.getRefreshableView(), R.id.title_tv).size() == 7);
		choose(1, "长安区");
		waitFor("餐厅服务员", "商场传单派发", "办公室数据录入实习");
		main.findViewById(R.id.tab_tuijian).performClick(); // away and back: the whole city again
		main.findViewById(R.id.tab_zhiwei).performClick();
		assertEquals("区域", ((TextView) jobs.expandTabView.getChildAt(2)).getText().toString());
		idleUntil("the whole city", () -> rowTexts(list.getRefreshableView(), R.id.title_tv).size() == 7);
		choose(1, "长安区");
		waitFor("餐厅服务员", "商场传单派发", "办公室数据录入实习");
		choose(2, "最新发布");
		waitFor("商场传单派发", "餐厅服务员", "办公室数据录入实习");
		View more = openTab(3);
		((CheckBox) more.findViewById(R.id.cb_bao)).setChecked(true); // jobs with a pay guarantee
		more.findViewById(R.id.confirm).performClick();
		waitFor("商场传单派发", "餐厅服务员");
		((CheckBox) more.findViewById(R.id.cb_bao)).setChecked(false);
		((RadioButton) more.findViewById(R.id.rb_yuejie)).setChecked(true); // paid monthly
		more.findViewById(R.id.confirm).performClick();
		waitFor("办公室数据录入实习");
		choose(1, "全部");
		waitFor("办公室数据录入实习");
		((RadioButton) more.findViewById(R.id.rb_jiesuanfangshi_buxian)).setChecked(true);
		((CheckBox) more.findViewById(R.id.cb_gaoxin)).setChecked(true); // high pay
		more.findViewById(R.id.confirm).performClick();
		waitFor("车展礼仪", "初中数学家教");

		pull(list, false); // back to the whole city, without the area and the filter
		assertEquals("区域", ((TextView) jobs.expandTabView.getChildAt(2)).getText().toString());
		idleUntil("the whole city again", () -> rowTexts(list.getRefreshableView(), R.id.title_tv).size() == 7);
		choose(2, "离我最近");
		waitFor("初中数学家教", "商场传单派发", "餐厅服务员", "超市促销员", "车展礼仪", "快递分拣员", "办公室数据录入实习");
	}

	@Test
	public void pickedCityReplacesCityAndArea() {
		openJobsTab();
		choose(1, "长安区");
		waitFor("餐厅服务员", "商场传单派发", "办公室数据录入实习");
		jobs.getView().findViewById(R.id.rl_city).performClick();
		Intent request = assertStarted(ShouYeJobsPushSelectCityErJi.class);
		ShouYeJobsPushSelectCityErJi picker = open(ShouYeJobsPushSelectCityErJi.class, request);
		ListView cities = ((PullToRefreshListView) picker.findViewById(R.id.listview)).getRefreshableView();
		idleUntil("the cities", () -> rowTexts(cities, R.id.tv_name).contains("北京市"));
		int row = 2 + rowTexts(cities, R.id.tv_name).indexOf("北京市");
		cities.performItemClick(null, row, row);
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		waitFor("校园活动执行");
		assertEquals("北京市", ((TextView) jobs.getView().findViewById(R.id.tv_city)).getText().toString());
		assertEquals("区域", ((TextView) jobs.expandTabView.getChildAt(2)).getText().toString());
		assertEquals(11, SafePreference.getCityId(app));
		choose(1, "海淀区"); // the areas of the new city
		waitFor();
	}

	@Test
	public void firstFixOnAFreshInstallGivesTheCityAndItsAreas() {
		System.setProperty("device.lat", "39.9219");
		System.setProperty("device.lng", "116.4436");
		System.setProperty("device.province", "北京市");
		System.setProperty("device.city", "北京市");
		launch();
		openNext(Guide1Activity.class).findViewById(R.id.tv_guide_skip).performClick();
		MainActivity first = openNext(MainActivity.class);
		idleUntil("the fixed city's id", () -> SafePreference.getCityId(app) == 11);
		assertEquals("11", AppContext.CITYID);
		showJobsTab(first);
		ListView areas = openTab(1).findViewById(R.id.listView);
		assertEquals("[全部, 朝阳区, 海淀区]", rowTexts(areas, R.id.tv_name).toString());
	}
}
