package com.torberia.app.ui.zhiwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppTestSupport;
import com.torberia.app.utils.SafePreference;

import java.util.List;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A job's details (normal and continuous), collecting, following, calling and texting, an invitation. */
public class JobDetailTest extends AppTestSupport {

	/** What the app keeps on login (LoginActivity's 1006). */
	public static void logIn(Context c, String uid, String mobile, String fullname, String card, int sex) {
		SafePreference.saveUserName(c, mobile);
		SafePreference.saveLoginType(c, "1");
		SafePreference.saveUid(c, uid);
		SafePreference.saveFullname(c, fullname);
		SafePreference.savecard_id(c, card);
		SafePreference.saveUserSex(c, sex);
		SafePreference.saveRongCloudId(c, uid);
	}

	public static void logInDemo(Context c) {
		logIn(c, "10001", "13800000000", "张三", "130102199805120033", 1);
	}

	/** The detail screen as the job lists start it. */
	public static Intent detail(Context c, int id, String companyid) {
		return new Intent(c, JobsDetailNoManActivity.class).putExtra("isShowCompanyDetail", true).putExtra("iscollect", "2")
				.putExtra("isapply", "2").putExtra("companyid", companyid).putExtra("id", id);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The continuous job 104 as the user's job list starts it. */
	static Intent lianzuo(Context c, String start, String end) {
		return new Intent(c, LianZuoJobsDetailNoManActivity.class).putExtra("isShowCompanyDetail", true).putExtra("start", start)
				.putExtra("end", end).putExtra("isapply", "2").putExtra("companyid", "11").putExtra("id", 104);
	}

	/** Taps 确定 in the latest dialog, after checking its text when one is given. */
	public static void confirm(String content) {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (content != null) {
			assertEquals(content, text(dialog.findViewById(android.R.id.content), R.id.tv_content));
		}
		dialog.findViewById(R.id.tv_confirm).performClick();
	}

	static JobsDetailNoManActivity openDetail(Context c, int id, String companyid, String name) {
		JobsDetailNoManActivity d = open(JobsDetailNoManActivity.class, detail(c, id, companyid));
		idleUntil("the job " + name, () -> name.equals(text(d, R.id.jobs_name_tv)));
		idleUntil("the company", () -> text(d, R.id.company_name).startsWith("公司名称:"));
		settle(); // the similar jobs, which share the jobs table with the next screen's lists
		return d;
	}

	@Test
	public void detailShowsTheJobItsApplicantsAndSimilarJobs() {
		backend.store().addJobLike(101, 109, "酒店服务员");
		JobsDetailNoManActivity d = openDetail(app, 101, "11", "餐厅服务员");
		assertEquals("状态:报名中", text(d, R.id.tv_job_state));
		assertEquals("服务员", text(d, R.id.category_cn_tv));
		assertEquals("联系人　:王**", text(d, R.id.contact_tv));
		assertEquals("联系电话:1391111****(报名后方可查看)", text(d, R.id.telephone_tv));
		assertEquals(View.GONE, d.findViewById(R.id.ll_shixizhengming).getVisibility());
		assertEquals("公司名称:乐享餐饮有限公司", text(d, R.id.company_name));
		assertEquals("企业认证:已认证", text(d, R.id.company_renzheng));
		assertEquals("3", text(d, R.id.job_sum));

		AdapterView<?> applicants = d.findViewById(R.id.gridview_leyou);
		idleUntil("the applicant", () -> applicants.getAdapter().getCount() == 1);
		applicants.performItemClick(applicants.getAdapter().getView(0, null, applicants), 0, 0);
		UserDetailActivity resume = openNext(UserDetailActivity.class);
		idleUntil("the applicant's résumé", () -> "李雷".equals(text(resume, R.id.fullname_tv)));
		assertEquals(View.VISIBLE, d.findViewById(R.id.more).getVisibility());
		d.findViewById(R.id.more).performClick();
		assertEquals(101, assertStarted(ApplyLeYouAct.class).getIntExtra("jobid", 0));

		AdapterView<?> similar = d.findViewById(R.id.similarListView);
		idleUntil("the similar job", () -> similar.getAdapter().getCount() == 1);
		similar.performItemClick(similar.getAdapter().getView(0, null, similar), 0, 0);
		assertEquals(109, assertStarted(JobsDetailNoManActivity.class).getIntExtra("id", 0));

		d.findViewById(R.id.rl_share).performClick();
		assertEquals("精选职位（餐厅服务员）招聘啦！", OnekeyShare.lastShown.title);
		assertTrue(OnekeyShare.lastShown.url.endsWith("act=job_info&jobid=101"));
	}

	@Test
	public void collectFollowCallAndText() {
		JobsDetailNoManActivity guest = openDetail(app, 101, "11", "餐厅服务员");
		guest.findViewById(R.id.rl_shoucang).performClick();
		assertEquals("您还没有登录，请先登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText());

		logInDemo(app);
		JobsDetailNoManActivity d = openDetail(app, 101, "11", "餐厅服务员");
		View star = d.findViewById(R.id.shoucang);
		d.findViewById(R.id.rl_shoucang).performClick();
		idleUntil("the collected star", star::isSelected);
		assertEquals(1, backend.store().records("job_collects").size());
		d.findViewById(R.id.rl_shoucang).performClick();
		idleUntil("the star off", () -> !star.isSelected());
		assertEquals(0, backend.store().records("job_collects").size());

		d.findViewById(R.id.guanzhu).performClick();
		idleUntil("the company followed", () -> backend.store().records("company_collects").size() == 1);

		d.findViewById(R.id.dianhua).performClick();
		assertEquals("tel:13911110001", nextStarted().getDataString());
		d.findViewById(R.id.duanxin).performClick();
		assertEquals("请您先报名！", ShadowToast.getTextOfLatestToast());

		logIn(app, "10002", "13800000001", "李雷", "130105200003180020", 1);
		JobsDetailNoManActivity applied = openDetail(app, 106, "12", "快递分拣员");
		assertEquals("联系电话:13911110006", text(applied, R.id.telephone_tv));
		applied.findViewById(R.id.duanxin).performClick();
		Intent sms = nextStarted();
		assertEquals("smsto:13911110006", sms.getDataString());
		assertEquals("您好，我是李雷,应聘\"快递分拣员\",我是在兼职乐APP上看到这个兼职，希望您能给我个机会！", sms.getStringExtra("sms_body"));
	}

	@Test
	public void continuousJobDetailSignUpAndApplicantResume() {
		logInDemo(app);
		Intent i = lianzuo(app, (String) backend.store().job(104).get("starttime"), (String) backend.store().job(104).get("deadline"));
		LianZuoJobsDetailNoManActivity d = open(LianZuoJobsDetailNoManActivity.class, i);
		idleUntil("the job", () -> "车展礼仪".equals(text(d, R.id.jobs_name_tv)));
		idleUntil("the company", () -> "公司名称:乐享餐饮有限公司".equals(text(d, R.id.company_name)));
		assertEquals("报名中", text(d, R.id.tv_yijieshu));
		assertEquals("6", text(d, R.id.apply_tv));
		assertEquals(View.VISIBLE, d.findViewById(R.id.wu).getVisibility());
		View companyInfo = d.findViewById(R.id.ll_company_info);
		d.findViewById(R.id.rl_company).performClick();
		assertEquals(View.VISIBLE, companyInfo.getVisibility());
		assertEquals("公司地址:石家庄市长安区中山东路88号", text(d, R.id.work_address_value));
		assertEquals("公司电话:0311-86001234", text(d, R.id.company_telephone));
		assertEquals("公司简介:连锁餐饮企业，门店遍布石家庄。", text(d, R.id.company_intro_value));
		d.findViewById(R.id.rl_company).performClick();
		assertEquals(View.GONE, companyInfo.getVisibility());
		d.findViewById(R.id.guanzhu).performClick();
		idleUntil("the company followed", () -> backend.store().records("company_collects").size() == 1);

		d.findViewById(R.id.baoming).performClick();
		Intent baoming = assertStarted(JobBaoMingActivity.class);
		assertEquals(false, baoming.getBooleanExtra("isInputDate", true));
		JobBaoMingActivity form = open(JobBaoMingActivity.class, baoming);
		assertEquals(View.VISIBLE, form.findViewById(R.id.tishi).getVisibility());
		form.findViewById(R.id.toolbar_right).performClick();
		idleUntil("the sign-up", form::isFinishing);
		assertEquals(3, ((List<?>) backend.store().signUpsOfJob(104).get(0).get("dates")).size());

		LianZuoJobsDetailNoManActivity again = open(LianZuoJobsDetailNoManActivity.class, i);
		AdapterView<?> grid = again.findViewById(R.id.gridview_leyou);
		idleUntil("the applicant", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		assertEquals("取消报名", text(again, R.id.baoming));
		idleUntil("the follow read back", () -> shadowOf(again.findViewById(R.id.guanzhu).getBackground()).getCreatedFromResId() == R.drawable.shoucang2);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		UserDetailActivity resume = openNext(UserDetailActivity.class);
		idleUntil("the résumé", () -> "张三".equals(text(resume, R.id.fullname_tv)));
		assertEquals("区域:河北省石家庄市长安区", text(resume, R.id.city_tv));
		assertEquals("做事认真，守时。", text(resume, R.id.specialty_tv));
		assertEquals("曾在快餐店做过两个月服务员。", text(resume, R.id.job_ex));
		assertEquals(app.getColor(R.color.main_app_color), ((ColorDrawable) resume.findViewById(R.id.freetime_textview1_6).getBackground()).getColor());
		assertEquals(app.getColor(R.color.Transparent), ((ColorDrawable) resume.findViewById(R.id.freetime_textview1_5).getBackground()).getColor());
		resume.findViewById(R.id.yes_bt).performClick();
		idleUntil("shortlisted", resume::isFinishing);
		assertEquals("10001", backend.store().records("favorites").get(0).get("fav"));

		again.findViewById(R.id.baoming).performClick();
		confirm("确认取消报名该职位吗？");
		idleUntil("the sign-up cancelled", () -> "立即报名".equals(text(again, R.id.baoming)));
		assertEquals(0, backend.store().signUpsOfJob(104).size());
	}

	/** The demo user signs up for the tutoring job, which invites him to an interview: its detail as the invitation opens it. */
	private Intent invitedDetail() {
		logInDemo(app);
		String day = (String) backend.store().job(103).get("starttime");
		serverCall("person.php?act=apply_job_worktime&id=103&uid=10001&state=1&worktime=" + day);
		Map<String, Object> invited = backend.store().records("invitations").get(0);
		return detail(app, 103, "13").putExtra("interview_state", 0).putExtra("did", (String) invited.get("did"));
	}

	@Test
	public void invitationIsRefusedFromTheDetail() {
		Intent i = invitedDetail();
		JobsDetailNoManActivity d = open(JobsDetailNoManActivity.class, i);
		idleUntil("the answer buttons", () -> "拒绝".equals(text(d, R.id.baoming)));
		assertEquals("同意", text(d, R.id.jixubaoming));
		d.findViewById(R.id.baoming).performClick();
		idleUntil("the bar hidden", () -> d.findViewById(R.id.do_ll).getVisibility() == View.GONE);
		assertEquals("已拒绝面试邀请", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((Number) backend.store().records("invitations").get(0).get("interview_state")).intValue());
	}

	@Test
	public void invitationIsAcceptedBySigningUpFromTheDetail() throws Exception {
		Intent i = invitedDetail();
		JobsDetailNoManActivity d = open(JobsDetailNoManActivity.class, i);
		idleUntil("the answer buttons", () -> "同意".equals(text(d, R.id.jixubaoming)));
		d.findViewById(R.id.jixubaoming).performClick();
		JobBaoMingActivity form = openNext(JobBaoMingActivity.class);
		SignUpTest.pick(form.findViewById(R.id.calendar_view), 4);
		form.findViewById(R.id.toolbar_right).performClick();
		idleUntil("the sign-up", form::isFinishing);
		assertEquals(1, ((Number) backend.store().records("invitations").get(0).get("interview_state")).intValue());
		JobsDetailNoManActivity again = open(JobsDetailNoManActivity.class, i);
		idleUntil("the invitation answered", () -> "继续报名".equals(text(again, R.id.jixubaoming)));
		assertEquals("取消报名", text(again, R.id.baoming));
	}
}
