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

	/** The launcher, as a user starts it. */
	protected static AppStart launch() {
		return open(AppStart.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}
}
