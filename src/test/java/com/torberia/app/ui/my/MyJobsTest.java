package com.torberia.app.ui.my;

import static com.torberia.app.ui.my.DakaTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvabex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torberia.app.AppTestSupport;
import com.torberia.app.ui.zhiwei.JobsDetailNoManActivity;
import com.torberia.app.ui.zhiwei.ProjectsUsersMapActivity;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** My jobs: by status, companies' interview invitations, answering one from a notice. */
public class MyJobsTest extends AppTestSupport {

	@Test
	public void seeMyJobsByStatus() {
		logInDemoUser();
		signUp(101, 0);
		signUp(105, 1);
		signUp(102, 2);
		serverCall("person.php?act=user_sign_status&uid=10001&jobid=102");
		MyJianZhiActivity mine = open(MyJianZhiActivity.class, new Intent(app, MyJianZhiActivity.class).putExtra("pos", 0));
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.listview)).getRefreshableView(); // the pages share one adapter
		int[] tabs = {R.id.rl_yishanggang, R.id.rl_daizhifu, R.id.rl_yitoudi};
		String[][] shown = {{"餐厅服务员"}, {"超市促销员"}, {"商场传单派发", "餐厅服务员"}};
		for (int i = 0; i < tabs.length; i++) {
			mine.findViewById(tabs[i]).performClick();
			List<String> want = Arrays.asList(shown[i]);
			idleUntil("tab " + i, () -> want.equals(rowTexts(list, R.id.title_tv)));
		}
		list.performItemClick(null, 2, 0);
		Intent detail = assertStarted(JobsDetailNoManActivity.class);
		assertEquals(101, detail.getIntExtra("id", 0));
		assertEquals("1", detail.getStringExtra("isapply"));
		DakaTest.row(mine.findViewById(R.id.listview), "餐厅服务员").findViewById(R.id.rl_shoucang).performClick();
		idleUntil("the favourite", () -> backend.store().records("job_collects").size() == 1);
	}

	@Test
	public void seeCompaniesInterviewInvitations() {
		logInDemoUser();
		signUp(103, 3); // the tutor's job invites to an interview
		InviteMyCompanyActivity invites = open(InviteMyCompanyActivity.class, new Intent(app, InviteMyCompanyActivity.class));
		ListView list = ((PullToRefreshListView) invites.findViewById(R.id.listview)).getRefreshableView();
		idleUntil("the open invitation", () -> Arrays.asList("初中数学家教").equals(rowTexts(list, R.id.title_tv)));
		serverCall("person.php?act=operate_company_interview&uid=10001&jobid=103&state=1");
		invites.findViewById(R.id.rl_tab2).performClick();
		idleUntil("the agreed one", () -> rowTexts(list, R.id.title_tv).size() == 1);
		list.performItemClick(null, 1, 0);
		Intent detail = assertStarted(JobsDetailNoManActivity.class);
		assertEquals(103, detail.getIntExtra("id", 0));
		assertEquals(1, detail.getIntExtra("interview_state", -1));
		invites.findViewById(R.id.rl_tab1).performClick();
		idleUntil("no open one", () -> invites.findViewById(R.id.rl_bg).getVisibility() == View.VISIBLE);
	}

	@Test
	public void answerAnInvitationFromANotice() {
		logInDemoUser();
		signUp(103, 3);
		Intent fromNotice = new Intent(app, MyJobsDetailActivity.class).putExtra("jobid", 103).putExtra("id", 103)
				.putExtra("companyid", "3").putExtra("isShowCompanyDetail", true).putExtra("isShowCollect", false);
		MyJobsDetailActivity job = shown(fromNotice);
		job.findViewById(R.id.ic_address).performClick();
		Intent map = assertStarted(ProjectsUsersMapActivity.class);
		assertEquals(114.5407, map.getDoubleExtra("map_x", 0), 0);
		assertEquals(38.0169, map.getDoubleExtra("map_y", 0), 0);
		assertEquals(View.GONE, job.findViewById(R.id.rl_right_tubiao).getVisibility()); // a notice's job has no favourite
		assertEquals(View.VISIBLE, job.findViewById(R.id.do_ll).getVisibility());

		job.findViewById(R.id.agree).performClick();
		idleUntil("the answer", () -> job.findViewById(R.id.do_ll).getVisibility() == View.GONE);
		assertEquals("已同意", text(job, R.id.yi_caozuo));
		assertEquals(1, ((Number) backend.store().records("invitations").get(0).get("interview_state")).intValue());

		MyJobsDetailActivity again = shown(fromNotice);
		assertEquals("已同意", text(again, R.id.yi_caozuo));
		assertEquals(View.GONE, again.findViewById(R.id.do_ll).getVisibility());
	}

	private MyJobsDetailActivity shown(Intent intent) {
		MyJobsDetailActivity job = open(MyJobsDetailActivity.class, intent);
		idleUntil("the job", () -> "初中数学家教".equals(text(job, R.id.jobs_name_tv)));
		return job;
	}

	private void signUp(int jobid, int inDays) {
		serverCall("person.php?act=apply_job_worktime&uid=10001&id=" + jobid + "&worktime=" + LocalDate.now().plusDays(inDays));
	}
}
