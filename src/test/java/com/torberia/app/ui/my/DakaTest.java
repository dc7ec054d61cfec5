package com.torberia.app.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.belvabex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torberia.app.AppTestSupport;
import com.torberia.app.ui.xiaorenwu.BigImageAcitity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Clock-in: the clock-in list, location and photo clock-in, finishing a job, reminders, records. */
public class DakaTest extends AppTestSupport {

	@Test
	public void clockInAtTheJobsPlace() {
		ActivityController<DakaActivity> list = signedUpList(101);
		View row = row(list.get().findViewById(R.id.listview), "餐厅服务员");
		assertEquals("尚未打卡", text(row, R.id.tv_nums));
		System.setProperty("device.lat", "38.0481");
		System.setProperty("device.lng", "114.5213");
		System.setProperty("device.address", "石家庄市长安区中山东路88号");
		row.findViewById(R.id.location_daka).performClick();
		Intent to = assertStarted(DakaBaiduMapActivity.class);
		assertEquals(101, to.getIntExtra("jobid", 0));
		DakaBaiduMapActivity map = open(DakaBaiduMapActivity.class, to);
		idleUntil("the fix", () -> "石家庄市长安区中山东路88号".equals(text(map, R.id.tv_address)));
		map.findViewById(R.id.btn_daka).performClick();
		idleUntil("the clock-in", map::isFinishing);
		assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> in = backend.store().records("clockins").get(0);
		assertEquals("1 114.5213 38.0481", in.get("sign_way") + " " + in.get("map_x") + " " + in.get("map_y")); // map_x is the longitude
		assertEquals("石家庄市长安区中山东路88号", in.get("sign_address"));

		list.pause().resume();
		idleUntil("the count", () -> text(row(list.get().findViewById(R.id.listview), "餐厅服务员"), R.id.tv_nums).equals("共打卡  1 次"));
	}

	@Test
	public void clockInWithAPhoto() throws Exception {
		ActivityController<DakaActivity> list = signedUpList(101);
		row(list.get().findViewById(R.id.listview), "餐厅服务员").findViewById(R.id.photo_daka).performClick();
		DakaPhotoActivity photo = openNext(DakaPhotoActivity.class);
		photo.findViewById(R.id.btn_daka).performClick();
		assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());

		photo.findViewById(R.id.tv_pick_photo).performClick();
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new File(app.getCacheDir(), "work.png"), 60))));
		assertEquals(1, ((GridView) photo.findViewById(R.id.gridview)).getAdapter().getCount());
		photo.findViewById(R.id.btn_daka).performClick();
		idleUntil("the upload", photo::isFinishing);
		Map<String, Object> in = backend.store().records("clockins").get(0);
		assertEquals("3", in.get("sign_way"));
		assertEquals(1, ((List<?>) in.get("pic")).size());
	}

	@Test
	public void markAJobFinished() {
		ActivityController<DakaActivity> list = signedUpList(101);
		row(list.get().findViewById(R.id.listview), "餐厅服务员").findViewById(R.id.wangong).performClick();
		assertEquals("您确定完成该职位的工作了吗？", text(ShadowDialog.getLatestDialog(), R.id.tv_content));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		idleUntil("the finished job gone", () -> list.get().findViewById(R.id.rl_bg).getVisibility() == View.VISIBLE);
		assertEquals("操作成功，已完成该职位的工作", ShadowToast.getTextOfLatestToast());
		assertEquals("1", backend.store().signUpsOfJob(101).get(1).get("finished"));
	}

	@Test
	public void chooseTwoReminderTimes() {
		ActivityController<DakaActivity> list = signedUpList(101);
		list.get().findViewById(R.id.toolbar_right).performClick();
		DakaSetRemindTimeActivity remind = openNext(DakaSetRemindTimeActivity.class);
		idleUntil("the times", () -> row(remind.findViewById(R.id.listview), "13:00") != null);
		box(remind, "07:30").performClick();
		box(remind, "13:00").performClick();
		box(remind, "17:30").performClick();
		assertEquals("亲，最多可以设置两个提醒。", ShadowToast.getTextOfLatestToast());
		assertTrue(!box(remind, "17:30").isChecked());
		remind.findViewById(R.id.toolbar_right).performClick();
		idleUntil("the times saved", remind::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[07:30, 13:00]", backend.store().records("reminders").stream().map(r -> r.get("push_time")).toList().toString());

		DakaSetRemindTimeActivity again = open(DakaSetRemindTimeActivity.class, new Intent(app, DakaSetRemindTimeActivity.class));
		idleUntil("the times shown", () -> row(again.findViewById(R.id.listview), "13:00") != null);
		assertTrue(box(again, "07:30").isChecked() && box(again, "13:00").isChecked() && !box(again, "08:00").isChecked());
	}

	@Test
	public void browseAndSearchClockInRecords() {
		logInDemoUser();
		signUp(101, 0);
		signUp(105, 1);
		clockInAt(101);
		DakaJiLuActivity records = open(DakaJiLuActivity.class, new Intent(app, DakaJiLuActivity.class));
		View list = records.findViewById(R.id.listview);
		idleUntil("both jobs", () -> row(list, "餐厅服务员") != null && row(list, "商场传单派发") != null);
		assertEquals("共打卡  1 次", text(row(list, "餐厅服务员"), R.id.tv_nums));
		assertEquals("尚未打卡", text(row(list, "商场传单派发"), R.id.tv_nums));

		records.findViewById(R.id.toolbar_right).performClick();
		EditText search = records.findViewById(R.id.et_search);
		assertEquals(View.VISIBLE, search.getVisibility());
		search.setText(" 餐 厅");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idleUntil("the search", () -> row(list, "商场传单派发") == null);
		click(list, "餐厅服务员");
		DakaJiLuDetailActivity detail = openNext(DakaJiLuDetailActivity.class);
		View rows = detail.findViewById(R.id.listview);
		idleUntil("the clock-in", () -> row(rows, "定位打卡") != null);
		assertEquals("石家庄市长安区中山东路88号", text(row(rows, "定位打卡"), R.id.daka_place));
		assertEquals("2026-12-01 09:00", text(row(rows, "定位打卡"), R.id.daka_time));
	}

	@Test
	public void seeAClockInOnTheMapAndItsPhotos() throws Exception {
		logInDemoUser();
		signUp(101, 0);
		clockInAt(101);
		AjaxParams photo = new AjaxParams();
		photo.put("pic1", picture(new File(app.getCacheDir(), "work.png"), 60));
		new FinalHttp().post(backend.root() + "/lepin/mobile/person.php?act=user_sign&uid=10001&id=101&way=3", photo, new AjaxCallBack<String>() {
		});
		idleUntil("the photo clock-in", () -> backend.store().records("clockins").size() == 2);
		DakaJiLuDetailActivity detail = open(DakaJiLuDetailActivity.class, new Intent(app, DakaJiLuDetailActivity.class).putExtra("job_id", "101"));
		View rows = detail.findViewById(R.id.listview);
		idleUntil("the clock-ins", () -> row(rows, "定位打卡") != null && row(rows, "拍照打卡") != null);

		row(rows, "定位打卡").findViewById(R.id.look_detail).performClick();
		DakaLookDetailActivity place = openNext(DakaLookDetailActivity.class);
		BaiduMap map = ((MapView) place.findViewById(R.id.bmapView)).getMap();
		assertEquals(38.0481, map.getMarkers().get(0).getPosition().latitude, 0);
		assertEquals(114.5213, map.getMarkers().get(0).getPosition().longitude, 0);
		assertEquals("打卡时间：2026-12-01 09:00", text(map.getInfoWindow().getView(), R.id.tv_time));

		row(rows, "拍照打卡").findViewById(R.id.look_detail).performClick();
		DakaLookDetailActivity photos = openNext(DakaLookDetailActivity.class);
		GridView grid = photos.findViewById(R.id.gridview);
		idleUntil("the photo", () -> grid.getChildCount() == 1);
		grid.getChildAt(0).findViewById(R.id.iv_photo).performClick();
		Intent big = assertStarted(ShowBigImageActivity.class);
		assertEquals(backend.root() + "/lepin/mobile/img/sign/2_1.png", big.getStringExtra("url"));
		ShowBigImageActivity image = open(ShowBigImageActivity.class, big);
		image.findViewById(R.id.imageView).performLongClick();
		Dialog save = ShadowDialog.getLatestDialog();
		assertEquals("确认将图片保存到本地吗？", text(save, R.id.tv_content));
		save.findViewById(R.id.tv_confirm).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		File[] saved = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.startsWith("13800000000_"));
		assertEquals(1, saved.length);
		image.findViewById(R.id.imageView).performClick();
		assertTrue(image.isFinishing());
		BigImageAcitity other = open(BigImageAcitity.class, new Intent(app, BigImageAcitity.class).putExtra("imageurl", big.getStringExtra("url")));
		idleUntil("the picture", () -> ((ImageView) other.findViewById(R.id.showimage)).getDrawable() != null); // the other big-image screen: nothing starts it
		other.findViewById(R.id.showimage).performClick();
		assertTrue(other.isFinishing());
	}

	private void signUp(int jobid, int inDays) {
		serverCall("person.php?act=apply_job_worktime&uid=10001&id=" + jobid + "&worktime=" + LocalDate.now().plusDays(inDays));
	}

	/** A location clock-in at the job, as the app sends it. */
	private void clockInAt(int jobid) {
		serverCall("person.php?act=user_sign&uid=10001&way=1&id=" + jobid + "&time=2026-12-01%2009:00&map_x=114.5213&map_y=38.0481&address="
				+ java.net.URLEncoder.encode("石家庄市长安区中山东路88号", java.nio.charset.StandardCharsets.UTF_8));
	}

	/** A picture file, as a camera or gallery leaves one. */
	static File picture(File file, int size) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static void click(View list, String text) {
		ListView lv = ((PullToRefreshListView) list).getRefreshableView();
		View row = row(list, text);
		lv.performItemClick(row, lv.getPositionForView(row), 0);
	}

	/** The demo user, signed up for the job today, on the clock-in list. */
	private ActivityController<DakaActivity> signedUpList(int jobid) {
		logInDemoUser();
		signUp(jobid, 0);
		ActivityController<DakaActivity> list = Robolectric.buildActivity(DakaActivity.class, new Intent(app, DakaActivity.class)).setup();
		idleUntil("the list", () -> ((PullToRefreshListView) list.get().findViewById(R.id.listview)).getRefreshableView().getChildCount() > 1);
		return list;
	}

	private static CheckBox box(Activity screen, String time) {
		return row(screen.findViewById(R.id.listview), time).findViewById(R.id.iv_tuisong);
	}

	/** The shown row of a pull-to-refresh list that holds this text, or null. */
	static View row(View list, String text) {
		ListView lv = ((PullToRefreshListView) list).getRefreshableView();
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (holds(lv.getChildAt(i), text)) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	private static boolean holds(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (holds(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The text of a view of a screen or of a part of one. */
	static String text(Object in, int id) {
		View parent = in instanceof Activity ? ((Activity) in).getWindow().getDecorView()
				: in instanceof Dialog ? ((Dialog) in).getWindow().getDecorView() : (View) in;
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
