package com.torberia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belvabex.R;
import com.torberia.app.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The main screen: its four tabs and the extras it is started with. */
public class MainActivityTest extends AppTestSupport {
	private static final String[] TAGS = {"tuijian", "zhiwei", "tongzhi", "my"};

	@Test
	public void tabsSwitchAndExtrasAreHandled() {
		String url = backend.root() + "/lepin/banner.php?act=new_banner";
		Intent fromAd = new Intent(app, MainActivity.class).putExtra("url", url).putExtra("title", "新人报名指南")
				.putExtra("isFromGuideAD", 1);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, fromAd).setup();
		MainActivity main = controller.get();
		Intent web = assertStarted(WebViewActivity.class);
		assertEquals(url, web.getStringExtra("url"));
		assertEquals("新人报名指南", web.getStringExtra("title"));
		assertShown(main, "tuijian");

		int[] tabs = {R.id.tab_zhiwei, R.id.tab_tongzhi, R.id.tab_my};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertShown(main, TAGS[i + 1]);
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility()); // a guest is asked to log in

		controller.newIntent(new Intent(app, MainActivity.class).putExtra("toTop", true));
		assertShown(main, "tuijian");
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.belvabex/conversationlist?push=true")));
		assertShown(main, "tongzhi");

		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		// restored by the system, with the intent of its first start
		Robolectric.buildActivity(MainActivity.class, new Intent(fromAd).putExtra("isFromGuideAD", 1)).setup(new Bundle());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	private static void assertShown(MainActivity main, String tag) {
		for (String t : TAGS) {
			Fragment f = main.getSupportFragmentManager().findFragmentByTag(t);
			assertTrue(tag + " shown, not " + t, t.equals(tag) ? f != null && f.isVisible() : f == null || !f.isVisible());
		}
	}
}
