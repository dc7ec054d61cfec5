package com.torberia.app.ui.zhiwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvabex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torberia.app.AppContext;
import com.torberia.app.AppTestSupport;
import com.torberia.app.MainActivity;
import com.torberia.app.fragment.TuiJianFragment;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.widget.expendtab.ExpandTabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Search, the themed lists, the customised home feed and the pickers they use (type, place). */
public class SearchAndFilterTest extends AppTestSupport {

	private void inShijiazhuang() {
		SafePreference.saveProvince(app, "河北省");
		SafePreference.saveCity(app, "石家庄市");
		SafePreference.saveCityId(app, 34);
	}

	private static ListView rowsOf(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
	}

	/** Taps the row with this text in a pull list (its header comes first). */
	private static void tapRow(ListView list, String text) {
		idleUntil(text, () -> rowTexts(list, R.id.tv_name).contains(text));
		int pos = list.getHeaderViewsCount() + rowTexts(list, R.id.tv_name).indexOf(text);
		list.performItemClick(null, pos, pos);
	}

	/** Taps the choice of filter tab i with this text. */
	private void choose(ExpandTabView tabs, int tab, String choice) {
		tabs.getChildAt(2 * tab).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView choices = popup.getContentView().findViewById(R.id.listView);
		idleUntil(choice, () -> rowTexts(choices, R.id.tv_name).contains(choice));
		choices.getAdapter().getView(rowTexts(choices, R.id.tv_name).indexOf(choice), null, choices).performClick();
		assertTrue(!popup.isShowing());
	}

	@Test
	public void searchByKeywordHotWordAndHistory() {
		inShijiazhuang();
		ShouYeSearchActivity search = open(ShouYeSearchActivity.class, new Intent(app, ShouYeSearchActivity.class));
		GridView hot = search.findViewById(R.id.gv_remen);
		GridView history = search.findViewById(R.id.gv_history);
		EditText box = search.findViewById(R.id.et_search);
		ListView results = rowsOf(search);
		idleUntil("the hot words", () -> rowTexts(hot, R.id.tv_name).contains("服务员"));

		box.setText("传单");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForRows(results, R.id.title_tv, "商场传单派发");
		assertEquals(View.GONE, search.findViewById(R.id.ll_search).getVisibility());
		results.performItemClick(null, 1, 1);
		assertEquals(105, assertStarted(JobsDetailNoManActivity.class).getIntExtra("id", 0));
		search.findViewById(R.id.close).performClick();
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search).getVisibility());

		int waiter = rowTexts(hot, R.id.tv_name).indexOf("服务员");
		hot.performItemClick(null, waiter, waiter); // a hot word is searched but not kept
		waitForRows(results, R.id.title_tv, "餐厅服务员");
		assertEquals("服务员", box.getText().toString());
		box.setText("保洁");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idleUntil("no result", () -> search.findViewById(R.id.zanwuneirong).getVisibility() == View.VISIBLE);
		waitForRows(history, R.id.tv_name, "保洁", "传单");

		history.performItemClick(null, 1, 1);
		waitForRows(results, R.id.title_tv, "商场传单派发");
		waitForRows(history, R.id.tv_name, "传单", "保洁");
		assertEquals("传单,保洁", SafePreference.getSearchHistory(app));
		search.findViewById(R.id.shanchu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		waitForRows(history, R.id.tv_name);
		assertEquals("", SafePreference.getSearchHistory(app));
	}

	@Test
	public void nearbyListNarrowsByTabsButtonsAndKeyword() {
		inShijiazhuang();
		SafePreference.saveLAT(app, "38.0169"); // the user stands by the tutoring job
		SafePreference.saveLongitude(app, "114.5407");
		AppContext.LAT = 38.0169;
		AppContext.LONG = 114.5407;
		ChangqiAct nearby = open(ChangqiAct.class, new Intent(app, ChangqiAct.class).putExtra("title", "附近兼职").putExtra("cityid", 34));
		ListView rows = rowsOf(nearby);
		ExpandTabView tabs = nearby.findViewById(R.id.expandtab_view);
		String[] byDistance = {"初中数学家教", "商场传单派发", "餐厅服务员", "超市促销员", "车展礼仪", "快递分拣员", "办公室数据录入实习"};
		String[] near = {"初中数学家教", "商场传单派发", "餐厅服务员", "办公室数据录入实习"}; // within 5 km
		waitForRows(rows, R.id.title_tv, near);
		assertEquals("附近兼职", ((TextView) nearby.findViewById(R.id.toolbar_center_text)).getText().toString());

		choose(tabs, 0, "派单");
		waitForRows(rows, R.id.title_tv, "商场传单派发");
		choose(tabs, 0, "全部");
		waitForRows(rows, R.id.title_tv, near);
		nearby.findViewById(R.id.toolbar_right).performClick(); // the search box
		EditText box = nearby.findViewById(R.id.et_search);
		box.setText("家教");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForRows(rows, R.id.title_tv, "初中数学家教");
		choose(tabs, 3, "离我最近"); // the whole city by distance
		waitForRows(rows, R.id.title_tv, byDistance);
		choose(tabs, 1, "长安区");
		waitForRows(rows, R.id.title_tv, "商场传单派发", "餐厅服务员", "办公室数据录入实习");
		choose(tabs, 2, "今天");
		waitForRows(rows, R.id.title_tv, "餐厅服务员");

		nearby.findViewById(R.id.bt_quancheng).performClick(); // the whole city, no place or time
		waitForRows(rows, R.id.title_tv, "餐厅服务员", "车展礼仪", "商场传单派发", "超市促销员", "初中数学家教", "快递分拣员", "办公室数据录入实习");
		nearby.findViewById(R.id.bt_fujin).performClick();
		waitForRows(rows, R.id.title_tv, near);
	}

	@Test
	public void customisedPreferencesReloadTheHomeFeed() {
		inShijiazhuang();
		logInDemoUser(); // the free-time table is kept on the résumé
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TuiJianFragment home = (TuiJianFragment) main.getSupportFragmentManager().findFragmentByTag("tuijian");
		ListView feed = ((PullToRefreshListView) home.getView().findViewById(R.id.listview)).getRefreshableView();
		idleUntil("the feed", () -> rowTexts(feed, R.id.title_tv).size() == 7);
		feed.getAdapter().getView(1, null, feed).findViewById(R.id.dingzhi).performClick(); // the header's 定制
		Intent request = assertStarted(DingZhiAct.class);
		assertEquals(34, request.getIntExtra("cityid", 0));
		DingZhiAct prefs = open(DingZhiAct.class, request);

		prefs.findViewById(R.id.tv_leixing).performClick();
		Intent typeRequest = assertStarted(JobsPushSelectType.class);
		JobsPushSelectType types = open(JobsPushSelectType.class, typeRequest);
		assertEquals("兼职类型", ((TextView) types.findViewById(R.id.toolbar_center_text)).getText().toString());
		tapRow(rowsOf(types), "全部");
		shadowOf(prefs).receiveResult(typeRequest, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		assertEquals("全部", ((TextView) prefs.findViewById(R.id.tv_leixing)).getText().toString());

		prefs.findViewById(R.id.tv_quyu).performClick();
		Intent placeRequest = assertStarted(JobsPushSelectCity.class);
		JobsPushSelectCity places = open(JobsPushSelectCity.class, placeRequest);
		waitForRows(rowsOf(places), R.id.tv_name, "全部", "长安区", "桥西区", "新华区", "裕华区");
		tapRow(rowsOf(places), "全部");
		shadowOf(prefs).receiveResult(placeRequest, Activity.RESULT_OK, shadowOf(places).getResultIntent());
		assertEquals("河北省-石家庄市-全部", ((TextView) prefs.findViewById(R.id.tv_quyu)).getText().toString());

		prefs.findViewById(R.id.tv_time).performClick();
		Intent timeRequest = assertStarted(PersonInfoFreeTimeTable.class);
		PersonInfoFreeTimeTable table = open(PersonInfoFreeTimeTable.class, timeRequest);
		table.findViewById(R.id.freetime_textview3_6).performClick(); // Saturday evenings
		table.findViewById(R.id.submit_bt).performClick();
		idleUntil("the table kept", () -> table.isFinishing());
		shadowOf(prefs).receiveResult(timeRequest, Activity.RESULT_OK, shadowOf(table).getResultIntent());

		((RadioButton) prefs.findViewById(R.id.radioFemale)).setChecked(true);
		prefs.findViewById(R.id.toolbar_right).performClick(); // 确认
		assertTrue(prefs.isFinishing());
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(prefs).getResultIntent());
		waitForRows(feed, R.id.title_tv, "初中数学家教"); // of the evening jobs, the parcel sorter's takes men only
		assertEquals(2, SafePreference.getSex(app));
		assertEquals("", SafePreference.getCategory(app));
	}

	@Test
	public void resumeAreaPickerGoesProvinceCityArea() {
		JobsJianLiPushSelectCity picker = open(JobsJianLiPushSelectCity.class, new Intent(app, JobsJianLiPushSelectCity.class));
		ListView rows = rowsOf(picker);
		waitForRows(rows, R.id.tv_name, "河北省", "北京直辖市");
		tapRow(rows, "河北省");
		waitForRows(rows, R.id.tv_name, "石家庄", "保定");
		tapRow(rows, "石家庄");
		waitForRows(rows, R.id.tv_name, "长安区", "桥西区");
		tapRow(rows, "桥西区");
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("河北省-石家庄-桥西区", result.getStringExtra("result"));
		assertEquals("2", result.getStringExtra("deptId"));
		assertEquals("桥西区", result.getStringExtra("county"));
	}
}
