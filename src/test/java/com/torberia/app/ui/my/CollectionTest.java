package com.torberia.app.ui.my;

import static com.torberia.app.ui.my.DakaTest.row;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvabex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torberia.app.AppTestSupport;
import com.torberia.app.ui.zhiwei.JobsDetailNoManActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My favourite jobs and companies: open one, remove some, remove all. */
public class CollectionTest extends AppTestSupport {

	@Test
	public void manageMyFavouriteJobsAndCompanies() {
		logInDemoUser();
		serverCall("person.php?act=collect_or_del&uid=10001&jobsid=101,105&state=1");
		serverCall("person.php?act=collect_company&uid=10001&company_id=11,12&state=1");
		MyCollectionActivity mine = open(MyCollectionActivity.class, new Intent(app, MyCollectionActivity.class));
		View list = mine.findViewById(R.id.listview);
		ListView rows = ((PullToRefreshListView) list).getRefreshableView();
		idleUntil("the jobs", () -> Arrays.asList("商场传单派发", "餐厅服务员").equals(rowTexts(rows, R.id.title_tv)));
		rows.performItemClick(null, 1, 0);
		Intent detail = assertStarted(JobsDetailNoManActivity.class);
		assertEquals(105, detail.getIntExtra("id", 0));
		assertEquals("1", detail.getStringExtra("iscollect"));

		mine.findViewById(R.id.toolbar_right).performClick();
		row(list, "餐厅服务员").findViewById(R.id.cb).performClick();
		mine.findViewById(R.id.delete).performClick();
		confirm("您确定删除选择的职位吗？");
		idleUntil("one job left", () -> Arrays.asList("商场传单派发").equals(rowTexts(rows, R.id.title_tv)));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(105, ((Number) backend.store().records("job_collects").get(0).get("jobid")).intValue());

		mine.findViewById(R.id.rl_tab2).performClick();
		idleUntil("the companies", () -> Arrays.asList("优选超市连锁", "乐享餐饮有限公司").equals(rowTexts(rows, R.id.company_name)));
		mine.findViewById(R.id.toolbar_right).performClick();
		mine.findViewById(R.id.quanxuan).performClick();
		mine.findViewById(R.id.delete).performClick();
		confirm("您确定删除选择的企业吗？");
		idleUntil("no company left", () -> mine.findViewById(R.id.rl_bg).getVisibility() == View.VISIBLE);
		assertEquals(0, backend.store().records("company_collects").size());
		mine.findViewById(R.id.toolbar_right).performClick();
		assertEquals("暂无收藏记录，无法进行编辑。", ShadowToast.getTextOfLatestToast());
	}

	private static void confirm(String question) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(question, DakaTest.text(dialog, R.id.tv_content));
		dialog.findViewById(R.id.tv_confirm).performClick();
	}
}
