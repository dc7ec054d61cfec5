package com.torberia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.ui.LoginActivity;
import com.torberia.app.ui.guide.Guide1Activity;
import com.torberia.app.ui.guide.Guide2Activity;
import com.torberia.app.ui.zhiwei.JobsDetailNoManActivity;
import com.torberia.app.utils.SafePreference;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start (AppStart): deep link, version check, splash ad, first screen, first location fix. */
public class AppStartTest extends AppTestSupport {

	@Test
	public void deepLinkOpensTheLinkedJob() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("belvabex://open/belvabex_job_detail_key?id=101&company_id=1"));
		AppStart start = open(AppStart.class, link);
		assertTrue(start.isFinishing());
		JobsDetailNoManActivity detail = openNext(JobsDetailNoManActivity.class);
		TextView name = detail.findViewById(R.id.jobs_name_tv);
		idleUntil("the job's name", () -> "餐厅服务员".equals(name.getText().toString()));
	}

	@Test
	public void newerVersionOffersTheUpdate() throws Exception {
		backend.store().setReference("version", "version_code", "2");
		backend.store().setReference("version", "update", "1");
		launch();
		Dialog forced = updateDialog();
		assertEquals("1. 修复已知问题\n2. 优化报名流程", ((TextView) forced.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.GONE, forced.findViewById(R.id.tv_cancle).getVisibility());
		forced.findViewById(R.id.tv_confirm).performClick();
		Intent install = nextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content://com.belvabex.fileprovider/update/update.apk", install.getData().toString());
		assertEquals("stand-in apk", new String(Files.readAllBytes(new File(app.getFilesDir(), "update.apk").toPath())));

		backend.store().setReference("version", "update", "0");
		launch();
		Dialog optional = updateDialog();
		optional.findViewById(R.id.tv_cancle).performClick();
		assertStarted(Guide1Activity.class);
	}

	@Test
	public void splashAdShowsThenGoesOn() {
		SafePreference.setIsFirst(app, true);
		AppStart tapped = launchWithAd();
		tapped.findViewById(R.id.guanggao).performClick();
		Intent main = assertStarted(MainActivity.class);
		assertEquals(backend.root() + "/lepin/banner.php?act=new_banner", main.getStringExtra("url"));
		assertEquals("新人报名指南", main.getStringExtra("title"));
		assertEquals(1, main.getIntExtra("isFromGuideAD", 0));
		assertTrue(tapped.isFinishing());

		launchWithAd().findViewById(R.id.tiaoguo).performClick();
		assertStarted(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull("the skipped ad's timer starts nothing more", shadowOf(app).getNextStartedActivity());

		launchWithAd();
		long shown = SystemClock.uptimeMillis();
		assertStarted(MainActivity.class);
		assertTrue(SystemClock.uptimeMillis() - shown >= 3000);

		backend.store().setReference("guide", "flag", "0");
		AppStart noAd = launch();
		long started = SystemClock.uptimeMillis();
		assertStarted(MainActivity.class);
		assertTrue(SystemClock.uptimeMillis() - started < 3000);
		assertEquals(View.GONE, noAd.findViewById(R.id.tiaoguo).getVisibility());

		synchronized (backend.store()) { // the server holds the version reply while the network drops
			launch();
			goOffline();
		}
		assertStarted(MainActivity.class);
	}

	@Test
	public void firstScreenIsPicked() {
		launch();
		Guide1Activity guide1 = openNext(Guide1Activity.class);
		((RadioButton) guide1.findViewById(R.id.rb_guide_male)).setChecked(true);
		guide1.findViewById(R.id.tv_guide_next).performClick();
		Guide2Activity guide2 = openNext(Guide2Activity.class);
		GridView grid = guide2.findViewById(R.id.gv_remen);
		idleUntil("the intentions", () -> grid.getChildCount() >= 6);
		for (int i = 0; i < 6; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
		}
		assertEquals("亲，最多只能选择5个求职意向。", ShadowToast.getTextOfLatestToast());
		guide2.findViewById(R.id.save_button).performClick();
		assertStarted(MainActivity.class);
		assertEquals("服务员,促销导购,家教,礼仪模特,派单", SafePreference.getGuideQiuZhiYiXiang(app));
		assertEquals("1", SafePreference.getGuideSex(app));

		SafePreference.saveUserName(app, "13800000000");
		SafePreference.savePassword(app, "123456");
		AppStart signedIn = launch();
		assertStarted(MainActivity.class);
		assertTrue(signedIn.isFinishing());
		assertEquals("10001", SafePreference.getUid(app));
		idleUntil("the city sent", () -> "上海市".equals(backend.store().user("10001").get("_located_city")));

		SafePreference.savePassword(app, "wrong1");
		launch();
		assertStarted(LoginActivity.class);

		AppConfig.SERVER = "http://127.0.0.1:1"; // the server can't be reached
		AppStart unreachable = launch();
		assertStarted(MainActivity.class);
		assertTrue(unreachable.isFinishing());

		goOffline();
		AppStart offline = launch();
		assertStarted(MainActivity.class);
		assertTrue(offline.isFinishing());

		SafePreference.saveUserName(app, "");
		launch();
		assertStarted(MainActivity.class);
	}

	@Test
	public void firstLocationFixIsKept() {
		System.setProperty("device.lat", "38.0428");
		System.setProperty("device.lng", "114.5149");
		System.setProperty("device.province", "河北省");
		System.setProperty("device.city", "石家庄市");
		launch();
		idleUntil("the fix", () -> AppContext.LAT == 38.0428);
		assertEquals(114.5149, AppContext.LONG, 0);
		assertEquals("石家庄市", AppContext.LOCATION_CITY);
		assertTrue(SafePreference.getIsLocation(app));
		assertEquals("38.0428", SafePreference.getLAT(app));
		assertEquals("114.5149", SafePreference.getLongitude(app));
		assertEquals("石家庄市", SafePreference.getCity(app));
	}

	private AppStart launchWithAd() {
		AppStart start = launch();
		idleUntil("the ad", () -> start.findViewById(R.id.tiaoguo).getVisibility() == View.VISIBLE);
		return start;
	}

	private static Dialog updateDialog() {
		idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
		return ShadowDialog.getLatestDialog();
	}
}
