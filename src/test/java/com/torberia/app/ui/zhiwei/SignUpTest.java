package com.torberia.app.ui.zhiwei;

import static com.torberia.app.ui.zhiwei.JobDetailTest.confirm;
import static com.torberia.app.ui.zhiwei.JobDetailTest.lianzuo;
import static com.torberia.app.ui.zhiwei.JobDetailTest.logIn;
import static com.torberia.app.ui.zhiwei.JobDetailTest.logInDemo;
import static com.torberia.app.ui.zhiwei.JobDetailTest.openDetail;
import static com.torberia.app.ui.zhiwei.JobDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.belvabex.R;
import com.squareup.timessquare.CalendarPickerView;
import com.torberia.app.AppTestSupport;
import com.torberia.app.ui.my.EditMyIntroActivity;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.widget.BaoMingPopWindow;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Signing up on chosen dates, at a work point, in the popup; cancelling dates. */
public class SignUpTest extends AppTestSupport {

	private static String day(int fromToday) {
		return LocalDate.now().plusDays(fromToday).toString();
	}

	static void pick(CalendarPickerView calendar, int fromToday) throws Exception {
		calendar.selectDate(new SimpleDateFormat("yyyy-MM-dd").parse(day(fromToday)));
	}

	private static List<?> dates(Map<String, Object> signUp) {
		return (List<?>) signUp.get("dates");
	}

	@Test
	public void signUpOnChosenDates() throws Exception {
		logInDemo(app);
		openDetail(app, 105, "12", "商场传单派发").findViewById(R.id.baoming).performClick();
		JobBaoMingActivity form = openNext(JobBaoMingActivity.class);
		assertEquals("张三", text(form, R.id.et_name));
		assertEquals("1301*****0033", text(form, R.id.et_card_id));
		form.findViewById(R.id.toolbar_right).performClick();
		assertEquals("请选择工作日期后再进行报名", ShadowToast.getTextOfLatestToast());
		CalendarPickerView calendar = form.findViewById(R.id.calendar_view);
		pick(calendar, 1);
		pick(calendar, 3);
		form.findViewById(R.id.toolbar_right).performClick();
		idleUntil("the sign-up", form::isFinishing);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(day(1), day(3)), dates(backend.store().signUpsOfJob(105).get(0)));

		assertEquals("取消报名", text(openDetail(app, 105, "12", "商场传单派发"), R.id.baoming));
	}

	@Test
	public void firstSignUpAsksForNameAndIdCard() throws Exception {
		logIn(app, "10003", "13800000002", "", "", 0);
		openDetail(app, 105, "12", "商场传单派发").findViewById(R.id.baoming).performClick();
		JobBaoMingActivity form = openNext(JobBaoMingActivity.class);
		EditText name = form.findViewById(R.id.et_name);
		EditText card = form.findViewById(R.id.et_card_id);
		String[][] cases = {{"", "", "请输入报名人的姓名"}, {"Tom", "", "姓名只能输入中文汉字"}, {"王强", "", "请输入报名身份证号"},
				{"王强", "130602199907210046", "身份证不正确，请重新填写"}, {"王强", "130602199907210045", "请选择工作日期后再进行报名"}};
		for (String[] c : cases) {
			name.setText(c[0]);
			card.setText(c[1]);
			form.findViewById(R.id.toolbar_right).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		((RadioButton) form.findViewById(R.id.radioFemale)).setChecked(true);
		pick(form.findViewById(R.id.calendar_view), 1);
		form.findViewById(R.id.toolbar_right).performClick();
		idleUntil("the sign-up", form::isFinishing);
		Map<String, Object> user = backend.store().user("10003");
		assertEquals("2", user.get("deptId"));
		assertEquals("2", user.get("sex"));
		assertEquals("130602199907210045", SafePreference.getcard_id(app));

		openDetail(app, 105, "12", "商场传单派发").findViewById(R.id.jixubaoming).performClick();
		JobBaoMingActivity next = openNext(JobBaoMingActivity.class);
		assertEquals("王强", text(next, R.id.et_name));
		assertTrue(((RadioButton) next.findViewById(R.id.radioFemale)).isChecked());
	}

	@Test
	public void workPointIsPickedOnTheMapThenCancelled() throws Exception {
		logInDemo(app);
		openDetail(app, 102, "12", "超市促销员").findViewById(R.id.baoming).performClick();
		OverlayActivity map = openNext(OverlayActivity.class);
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		assertEquals(2, baidu.getMarkers().size());
		View pop = baidu.getInfoWindow().getView();
		assertEquals("工作地址：自强路门店", text(pop, R.id.tv_address));
		assertEquals(View.GONE, pop.findViewById(R.id.btn_close).getVisibility());
		baidu.getOnMarkerClickListener().onMarkerClick(baidu.getMarkers().get(1));
		pop = baidu.getInfoWindow().getView();
		assertEquals("工作地址：裕华路门店", text(pop, R.id.tv_address));
		pop.findViewById(R.id.btn_baoming).performClick();
		Intent baoming = assertStarted(JobBaoMingActivity.class);
		assertEquals("2", baoming.getStringExtra("duodianId"));
		JobBaoMingActivity form = open(JobBaoMingActivity.class, baoming);
		pick(form.findViewById(R.id.calendar_view), 2);
		form.findViewById(R.id.toolbar_right).performClick();
		idleUntil("the sign-up", form::isFinishing);
		assertEquals("2", backend.store().signUpsOfJob(102).get(0).get("marker"));

		openDetail(app, 102, "12", "超市促销员").findViewById(R.id.jixubaoming).performClick();
		OverlayActivity again = openNext(OverlayActivity.class);
		BaiduMap baidu2 = ((MapView) again.findViewById(R.id.bmapView)).getMap();
		assertEquals("工作地址：裕华路门店", text(baidu2.getInfoWindow().getView(), R.id.tv_address));
		baidu2.getOnMarkerClickListener().onMarkerClick(baidu2.getMarkers().get(0));
		assertEquals("您已报名其它点位，不能随意变更点位", ShadowToast.getTextOfLatestToast());
		baidu2.getInfoWindow().getView().findViewById(R.id.btn_close).performClick();
		QuXiaoBaoMingActivity cancel = openNext(QuXiaoBaoMingActivity.class);
		AdapterView<?> grid = cancel.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		cancel.findViewById(R.id.queding).performClick();
		confirm("确认取消报名该职位吗？");
		idleUntil("the cancel", cancel::isFinishing);
		assertEquals(0, backend.store().signUpsOfJob(102).size());
	}

	@Test
	public void chosenDatesAreCancelled() {
		logIn(app, "10002", "13800000001", "李雷", "130105200003180020", 1);
		openDetail(app, 101, "11", "餐厅服务员").findViewById(R.id.baoming).performClick();
		QuXiaoBaoMingActivity cancel = openNext(QuXiaoBaoMingActivity.class);
		AdapterView<?> grid = cancel.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		cancel.findViewById(R.id.queding).performClick();
		assertEquals("请选择要取消的日期", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals("此日期已错过自主取消报名机会，如需取消请联系相关负责人", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		cancel.findViewById(R.id.queding).performClick();
		confirm("确认取消报名该职位吗？");
		idleUntil("the cancel", cancel::isFinishing);
		assertEquals("取消报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(day(0)), dates(backend.store().signUpsOfJob(101).get(0)));
	}

	@Test
	public void popupSignUpAndProfilePrompt() throws Exception {
		logInDemo(app);
		JobsDetailNoManActivity d = openDetail(app, 105, "12", "商场传单派发");
		BaoMingPopWindow pop = new BaoMingPopWindow(d, day(1), day(10), 105, false, true, "刘主管", "13911110005", "", 0, "", "");
		pop.showPopupWindow(d.findViewById(R.id.baoming));
		pick(pop.getContentView().findViewById(R.id.calendar_view), 4);
		pop.getContentView().findViewById(R.id.baoming_button).performClick();
		idleUntil("the popup closed", () -> !pop.isShowing());
		assertEquals("取消报名", text(d, R.id.baoming));
		assertEquals(Arrays.asList(day(4)), dates(backend.store().signUpsOfJob(105).get(0)));

		SafePreference.saveFullname(app, "");
		LianZuoJobsDetailNoManActivity lianzuo = open(LianZuoJobsDetailNoManActivity.class, lianzuo(app, day(3), day(5)));
		idleUntil("the job", () -> "车展礼仪".equals(text(lianzuo, R.id.jobs_name_tv)));
		lianzuo.findViewById(R.id.baoming).performClick();
		confirm(null);
		assertStarted(EditMyIntroActivity.class);
	}
}
