package com.torberia.app.ui.my;

import static com.torberia.app.ui.my.DakaTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belvabex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torberia.app.AppTestSupport;
import com.torberia.app.MainActivity;
import com.torberia.app.bean.Dictionary;
import com.torberia.app.ui.zhiwei.JobsJianLiPushSelectCity;
import com.torberia.app.ui.zhiwei.JobsPushSelectType;
import com.torberia.app.utils.FileUtils;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.belvabex.basic.dao.BaseDao;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The résumé: viewing it, the avatar, the profile, education, intentions, work and self-evaluation. */
public class ResumeTest extends AppTestSupport {

	@Test
	public void viewMyResumeAndChangeTheAvatar() throws Exception {
		MyIntroActivity intro = myResume();
		assertEquals("男", text(intro, R.id.sex));
		assertEquals("175cm", text(intro, R.id.height));
		assertEquals("河北省石家庄市长安区", text(intro, R.id.place_value));
		assertEquals("本科", text(intro, R.id.xueli));
		assertEquals("130102********0033", text(intro, R.id.id_card));
		assertEquals("有", text(intro, R.id.health_value));

		intro.findViewById(R.id.main_bar2_head_view).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.add_pic_from_local).performClick();
		Intent pick = shadowOf(intro).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = DakaTest.picture(new File(app.getCacheDir(), "me.png"), 300);
		shadowOf(intro).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(intro).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// the cropper writes /sdcard/formats/<name>: on a phone that is the external storage
		Uri output = crop.getParcelableExtra("output");
		DakaTest.picture(new File(FileUtils.SDPATH, output.getLastPathSegment()), 480);
		shadowOf(intro).receiveResult(crop, Activity.RESULT_OK, new Intent());
		idleUntil("the avatar uploaded", () -> backend.store().user("10001").get("photo_img") != null);
		assertTrue(backend.store().user("10001").get("photo_img").toString().startsWith("./img/avatar/10001_"));
	}

	@Test
	public void editMyBasicInfo() {
		MyIntroActivity intro = myResume();
		intro.findViewById(R.id.tv_edit1).performClick();
		Intent request = assertStarted(EditMyPersonInfoActivity.class);
		EditMyPersonInfoActivity edit = open(EditMyPersonInfoActivity.class, request);
		assertEquals("张三", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
		((EditText) edit.findViewById(R.id.et_name)).setText("Zhang");
		edit.findViewById(R.id.save_button).performClick();
		assertEquals("姓名只能输入中文汉字", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.et_name)).setText("张小三");
		((EditText) edit.findViewById(R.id.et_id_card)).setText("130102199805120034");
		edit.findViewById(R.id.save_button).performClick();
		assertEquals("身份证号不正确，请重新填写。", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.et_id_card)).setText("130102199805120033");
		((RadioButton) edit.findViewById(R.id.rb_nv)).setChecked(true);
		((EditText) edit.findViewById(R.id.et_weight)).setText("52");
		edit.findViewById(R.id.save_button).performClick();
		returnTo(intro, request, edit);
		idleUntil("the new name", () -> "张小三".equals(text(intro, R.id.name)));
		assertEquals("女", text(intro, R.id.sex));
		Map<String, Object> me = backend.store().user("10001");
		assertEquals("52", me.get("weight"));
		assertEquals("曾在快餐店做过两个月服务员。", me.get("job_ex"));
		assertEquals("张小三", SafePreference.getFullname(app));
	}

	@Test
	public void fillInMyProfileBeforeSigningUp() {
		logInDemoUser();
		String[] counties = {"新华区", "桥西区"};
		for (Class<? extends Activity> screen : Arrays.asList(EditMyIntroActivity.class, EditMyIntroIdActivity.class)) { // the forced variant: nothing starts it
			Activity edit = open(screen, new Intent(app, screen).putExtra("needNetworkGetInfo", true));
			EditText name = edit.findViewById(R.id.name);
			idleUntil("the profile", () -> "张三".equals(name.getText().toString()) || "张小三".equals(name.getText().toString()));
			((EditText) edit.findViewById(R.id.telphone)).setText("1380000");
			edit.findViewById(R.id.toolbar_right).performClick();
			assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
			((EditText) edit.findViewById(R.id.telphone)).setText("13800000000");
			name.setText("张小三");
			edit.findViewById(R.id.city).performClick();
			String county = counties[screen == EditMyIntroActivity.class ? 0 : 1];
			shadowOf(edit).receiveResult(assertStarted(JobsJianLiPushSelectCity.class), Activity.RESULT_OK, new Intent()
					.putExtra("result", "河北省-石家庄市-" + county).putExtra("province", "河北省").putExtra("city", "石家庄市")
					.putExtra("county", county).putExtra("deptId", "2"));
			edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals(screen == EditMyIntroActivity.class, edit.isFinishing()); // the forced one keeps the user
			edit.findViewById(R.id.toolbar_right).performClick();
			idleUntil("the profile saved", () -> county.equals(backend.store().user("10001").get("county")));
			assertEquals("张小三", backend.store().user("10001").get("fullname"));
			assertEquals("3", backend.store().user("10001").get("education"));
		}
		assertStarted(MainActivity.class);
	}

	@Test
	public void editMyEducation() {
		MyIntroActivity intro = myResume();
		intro.findViewById(R.id.tv_edit2).performClick();
		Intent request = assertStarted(EditMyXueLiActivity.class);
		EditMyXueLiActivity edit = open(EditMyXueLiActivity.class, request);
		for (int visit = 0; visit < 2; visit++) { // the second visit finds the schools stored by the first
			edit.findViewById(R.id.tv_school).performClick();
			Intent pickSchool = assertStarted(ActivityPersonInfoSelectSchool.class);
			ActivityPersonInfoSelectSchool schools = open(ActivityPersonInfoSelectSchool.class, pickSchool);
			ListView found = schools.findViewById(R.id.school_list);
			idleUntil("the schools", () -> {
				((EditText) schools.findViewById(R.id.edittext)).setText("科技");
				return found.getAdapter().getCount() == 1;
			});
			shadowOf(found).performItemClick(0);
			returnTo(edit, pickSchool, schools);
		}
		assertEquals("河北科技大学", text(edit, R.id.tv_school));
		edit.findViewById(R.id.tv_xueli).performClick();
		Intent pickDegree = assertStarted(JobsPushSelectType.class);
		JobsPushSelectType degrees = open(JobsPushSelectType.class, pickDegree);
		ListView rows = ((PullToRefreshListView) degrees.findViewById(R.id.listview)).getRefreshableView();
		idleUntil("the degrees", () -> rows.getAdapter().getCount() > 4);
		shadowOf(rows).performItemClick(2); // 大专 (after the list's header)
		returnTo(edit, pickDegree, degrees);
		edit.findViewById(R.id.save_button).performClick();
		returnTo(intro, request, edit);
		idleUntil("the new school", () -> "河北科技大学".equals(text(intro, R.id.school)));
		assertEquals("大专", text(intro, R.id.xueli));
		assertEquals("2", backend.store().user("10001").get("education"));
	}

	@Test
	public void chooseMyJobIntentions() {
		new HttpUtil<Dictionary>().postAccessServerNoDialog(app, WebUrlUtil.getType(2, ""), new Handler(), Dictionary.class, 3, 2);
		idleUntil("the categories", () -> new BaseDao<Dictionary>(app).findAllByWhereOrderBy(Dictionary.class, "state='2'", "id").size() > 5);
		MyIntroActivity intro = myResume();
		intro.findViewById(R.id.tv_edit3).performClick();
		Intent request = assertStarted(EditMyQiuZhiActivity.class);
		EditMyQiuZhiActivity edit = open(EditMyQiuZhiActivity.class, request);
		GridView grid = edit.findViewById(R.id.gv_remen);
		for (int i : new int[]{1, 2, 3, 5}) { // 服务员 and 派单 were chosen; a sixth is refused
			grid.getChildAt(i).findViewById(R.id.tv_date).performClick();
		}
		assertEquals("亲，最多只能选择5个求职意向。", ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.save_button).performClick();
		returnTo(intro, request, edit);
		idleUntil("the intentions", () -> text(intro, R.id.qiuzhi_title).split(",").length == 5);
		assertEquals("服务员,促销导购,家教,礼仪模特,派单", backend.store().user("10001").get("intention_jobs"));
	}

	@Test
	public void editMyWorkExperienceAndSelfEvaluation() {
		MyIntroActivity intro = myResume();
		int[] links = {R.id.tv_edit4, R.id.tv_edit5};
		List<Class<? extends Activity>> screens = Arrays.asList(EditMyWorkActivity.class, EditMyPingJiaActivity.class);
		String[] empty = {"工作经历不能为空", "自我评价不能为空"};
		String[] texts = {"在超市做过促销。", "沟通能力强。"};
		for (int i = 0; i < 2; i++) {
			intro.findViewById(links[i]).performClick();
			Intent request = assertStarted(screens.get(i));
			Activity edit = open(screens.get(i), request);
			edit.findViewById(R.id.tv_reset).performClick();
			edit.findViewById(R.id.save_button).performClick();
			assertEquals(empty[i], ShadowToast.getTextOfLatestToast());
			((EditText) edit.findViewById(R.id.et)).setText(texts[i]);
			edit.findViewById(R.id.save_button).performClick();
			returnTo(intro, request, edit);
		}
		idleUntil("the new texts", () -> "沟通能力强。".equals(text(intro, R.id.specialty)));
		assertEquals("在超市做过促销。", text(intro, R.id.job_ex));
		assertEquals("在超市做过促销。", backend.store().user("10001").get("job_ex"));
	}

	/** The demo user's résumé, as the "my" tab opens it. */
	private MyIntroActivity myResume() {
		logInDemoUser();
		MyIntroActivity intro = open(MyIntroActivity.class, new Intent(app, MyIntroActivity.class));
		idleUntil("the résumé", () -> "张三".equals(text(intro, R.id.name)));
		return intro;
	}

	/** Waits until the screen the parent started for a result closes, and hands its result back. */
	static void returnTo(Activity parent, Intent request, Activity child) {
		idleUntil("the screen closed", child::isFinishing);
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
