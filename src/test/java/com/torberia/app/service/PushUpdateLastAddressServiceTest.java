package com.torberia.app.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torberia.app.AppContext;
import com.torberia.app.AppTestSupport;
import com.torberia.app.MainActivity;
import com.torberia.app.utils.SafePreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The background upload of the last location, as MainActivity starts it. */
public class PushUpdateLastAddressServiceTest extends AppTestSupport {

	@Test
	public void lastLocationIsUploaded() {
		SafePreference.saveUid(app, "10001");
		System.setProperty("device.lat", "38.0428");
		System.setProperty("device.lng", "114.5149");
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushUpdateLastAddressService.class.getName(), started.getComponent().getClassName());
		ServiceController<PushUpdateLastAddressService> service =
				Robolectric.buildService(PushUpdateLastAddressService.class, started).create().startCommand(0, 1);
		idleUntil("the location on the server", () -> "114.5149".equals(backend.store().user("10001").get("map_x")));
		assertEquals("38.0428", backend.store().user("10001").get("map_y"));
		assertEquals(38.0428, AppContext.LAT, 0);
		service.destroy();
	}
}
