package com.torberia.app.ui.zhiwei;

import static com.torberia.app.ui.zhiwei.JobDetailTest.logInDemo;
import static com.torberia.app.ui.zhiwei.JobDetailTest.openDetail;
import static com.torberia.app.ui.zhiwei.JobDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belvabex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torberia.app.AppTestSupport;
import com.torberia.app.ui.my.EditMyIntroActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Reporting a job, its applicants, the company's other jobs and intro, the weekly free-time table. */
public class CompanyTest extends AppTestSupport {

	private static ListAdapter rows(Activity a) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

	@Test
	public void jobIsReported() {
		logInDemo(app);
		openDetail(app, 101, "11", "餐厅服务员").findViewById(R.id.jubao).performClick();
		CompanyJuBao report = openNext(CompanyJuBao.class);
		EditText desc = report.findViewById(R.id.et_tousu_desc);
		desc.setText("太短了");
		assertEquals("137", text(report, R.id.tishi));
		report.findViewById(R.id.toolbar_right).performClick();
		assertEquals("亲，投诉描述过短哦！", ShadowToast.getTextOfLatestToast());
		desc.setText(new String(new char[141]).replace('\0', '长'));
		report.findViewById(R.id.toolbar_right).performClick();
		assertEquals("亲，输入内容不能超过140个字哦。", ShadowToast.getTextOfLatestToast());
		((RadioButton) report.findViewById(R.id.rb_tou2)).setChecked(true);
		desc.setText("到了地方才发现根本没有这个餐厅。");
		report.findViewById(R.id.toolbar_right).performClick();
		idleUntil("the report sent", report::isFinishing);
		assertEquals("投诉成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		Map<String, Object> c = backend.store().records("complaints").get(0);
		assertEquals(101, ((Number) c.get("jobid")).intValue());
		assertEquals("这个兼职是虚假骗人的", c.get("complain_result"));
		assertEquals("到了地方才发现根本没有这个餐厅。", c.get("complain_des"));
	}

	@Test
	public void applicantsAreListed() {
		ApplyLeYouAct list = open(ApplyLeYouAct.class, new Intent(app, ApplyLeYouAct.class).putExtra("jobid", 106));
		idleUntil("the applicants", () -> rows(list).getCount() == 2);
		String first = text(rows(list).getView(0, null, null), R.id.name);
		String second = text(rows(list).getView(1, null, null), R.id.name);
		assertTrue((first + second).contains("李雷") && (first + second).contains("王强"));
		assertEquals("河北科技大学", text(rows(list).getView("李雷".equals(first) ? 0 : 1, null, null), R.id.school));
	}

	@Test
	public void companysOtherJobsIntroAndFollow() {
		logInDemo(app);
		openDetail(app, 101, "11", "餐厅服务员").findViewById(R.id.other_work).performClick();
		JodsDetailActivity company = openNext(JodsDetailActivity.class);
		idleUntil("the other jobs", () -> rows(company).getCount() == 2);
		company.findViewById(R.id.rl_tabl).performClick();
		idleUntil("the intro", () -> "连锁餐饮企业，门店遍布石家庄。".equals(text(company, R.id.company_intro_value)));
		assertEquals("王经理", text(company, R.id.contact_tv));
		assertEquals("0311-86001234", text(company, R.id.tel_tv));
		company.findViewById(R.id.rl_shoucang).performClick();
		idleUntil("the star on", () -> company.findViewById(R.id.shoucang).isSelected());
		assertEquals(11, ((Number) backend.store().records("company_collects").get(0).get("company_id")).intValue());

		company.findViewById(R.id.rl_tab2).performClick();
		idleUntil("the list again", () -> rows(company).getCount() == 2);
		ListView list = ((PullToRefreshListView) company.findViewById(R.id.listview)).getRefreshableView();
		list.performItemClick(null, 1, 0);
		Intent detail = assertStarted(JobsDetailNoManActivity.class);
		assertEquals(false, detail.getBooleanExtra("isShowCompanyDetail", true));
	}

	@Test
	public void freeTimeTableIsSavedAndReturned() {
		logInDemo(app);
		EditMyIntroActivity edit = open(EditMyIntroActivity.class, new Intent(app, EditMyIntroActivity.class));
		edit.findViewById(R.id.empty_time).performClick();
		Intent started = assertStarted(PersonInfoFreeTimeTable.class);
		String[] cells = (started.getStringExtra("timestr") + ",0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0")
				.replaceFirst("^,", "").split(",");
		PersonInfoFreeTimeTable table = open(PersonInfoFreeTimeTable.class, started);
		table.findViewById(R.id.freetime_textview1_1).performClick();
		table.findViewById(R.id.freetime_textview3_7).performClick();
		table.findViewById(R.id.submit_bt).performClick();
		idleUntil("the table saved", table::isFinishing);
		cells[0] = "1".equals(cells[0]) ? "0" : "1";
		cells[20] = "1".equals(cells[20]) ? "0" : "1";
		String time = String.join(",", java.util.Arrays.copyOf(cells, 21));
		assertEquals(time, backend.store().user("10001").get("free_time"));
		shadowOf(edit).receiveResult(started, Activity.RESULT_OK, shadowOf(table).getResultIntent());
		assertEquals("已选择", text(edit, R.id.yiwancheng));
		assertEquals(time, text(edit, R.id.empty_time));
	}
}
