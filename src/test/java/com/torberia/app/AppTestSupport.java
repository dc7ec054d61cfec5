package com.torberia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import io.rong.imkit.RongIM;

/**
 * Base of the app's screen tests: the backend stand-in on a free port with AppConfig.SERVER pointed at it, waiting
 * for the app's async replies, and the reset of the statics a test changes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	private static final String[] DEVICE = {"device.lat", "device.lng", "device.province", "device.city", "device.address"};

	protected Backend backend;
	protected Application app;

	@Before
	public void startBackend() {
		backend = Backend.start(0);
		AppConfig.SERVER = backend.root();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void resetStatics() {
		backend.stop();
		AppConfig.SERVER = "";
		AppConfig.UMENT_HASH = "";
		AppContext.LAT = 0;
		AppContext.LONG = 0;
		AppContext.PROVINCE = AppContext.CITY = AppContext.CITYID = AppContext.ADDRESS = "";
		AppContext.LOCATION_PROVINCE = AppContext.LOCATION_CITY = AppContext.user_id = "";
		RongIM.reset();
		for (String key : DEVICE) {
			System.clearProperty(key);
		}
	}

	/** Runs the main looper in 50 ms steps of the app's clock, with real pauses for the HTTP replies, until done (10 s at most). */
	protected static void idleUntil(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		boolean ok;
		while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("waited in vain for " + what, ok);
	}

	/** Lets the replies still on their way arrive (one second of real time). */
	protected static void settle() {
		long end = System.currentTimeMillis() + 1000;
		idleUntil("a second", () -> System.currentTimeMillis() >= end);
	}

	/** The next activity the app starts. */
	protected Intent nextStarted() {
		final Intent[] next = new Intent[1];
		idleUntil("a started activity", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Opens the screen the intent names, as Android would. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next activity the app starts, which must be this screen. */
	protected Intent assertStarted(Class<? extends Activity> screen) {
		Intent next = nextStarted();
		assertEquals(screen.getName(), next.getComponent() == null ? next.toString() : next.getComponent().getClassName());
		return next;
	}

	/** Opens the next screen the app starts, which must be this one. */
	protected <T extends Activity> T openNext(Class<T> screen) {
		return open(screen, assertStarted(screen));
	}

	/** Turns the device's network off (Robolectric gives each test a fresh one). */
	protected void goOffline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Logs in the backend's demo user (uid 10001, 13800000000) as the app's login saves it. */
	protected void logInDemoUser() {
		com.torberia.app.utils.SafePreference.saveUserName(app, "13800000000");
		com.torberia.app.utils.SafePreference.savePassword(app, "123456");
		com.torberia.app.utils.SafePreference.saveLoginType(app, "1");
		com.torberia.app.utils.SafePreference.saveUid(app, "10001");
		com.torberia.app.utils.SafePreference.saveFullname(app, "张三");
		com.torberia.app.utils.SafePreference.saveRongCloudId(app, "10001");
	}

	/** Calls the backend directly (state a test needs first, e.g. "person.php?act=apply_job_worktime&uid=..."); the reply body. */
	protected String serverCall(String phpAndQuery) {
		try (java.io.InputStream in = new java.net.URL(backend.root() + "/lepin/mobile/" + phpAndQuery).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The text of one view (by id) in each data row of a list, as the list's adapter binds the rows. */
	protected static java.util.List<String> rowTexts(android.widget.AdapterView<?> list, int textId) {
		android.widget.Adapter a = list.getAdapter();
		if (a instanceof android.widget.HeaderViewListAdapter) {
			a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
		}
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			texts.add(((android.widget.TextView) a.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/** Waits until the list's rows show exactly these texts (of the view with this id), in this order. */
	protected static void waitForRows(android.widget.AdapterView<?> list, int textId, String... texts) {
		String want = java.util.Arrays.asList(texts).toString();
		try {
			idleUntil(want, () -> want.equals(rowTexts(list, textId).toString()));
		} catch (AssertionError e) {
			assertEquals(want, rowTexts(list, textId).toString());
		}
	}

	/** The text (R.id.tv_content) of the dialog shown last. */
	protected static String latestDialogText() {
		return ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.belvabex.R.id.tv_content))
				.getText().toString();
	}

	/** A finger's pull on a pull-to-refresh list: down (from the start) or up (from the end), where its mode allows it. */
	protected static void pull(com.handmark.pulltorefresh.library.PullToRefreshBase<?> list, boolean up) {
		assertTrue("the list lets the user pull " + (up ? "up" : "down"),
				up ? list.getMode().showFooterLoadingLayout() : list.getMode().showHeaderLoadingLayout());
		try {
			java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			@SuppressWarnings({"unchecked", "rawtypes"})
			com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 l =
					(com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2) f.get(list);
			if (up) {
				l.onPullUpToRefresh(list);
			} else {
				l.onPullDownToRefresh(list);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The launcher, as a user starts it. */
	protected static AppStart launch() {
		return open(AppStart.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}
}
