package com.torberia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torberia.app.utils.SafePreference;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The app's start (README): starts the backend stand-in, points AppConfig.SERVER at it and runs the launcher
 * AppStart under Robolectric as Android would, then follows each screen the app opens: prints the texts it
 * shows and saves it as a PNG in target/screens. Settings: -Dstart.returning=true (the guide was seen before),
 * -Dstart.user / -Dstart.password (a saved account, so the app logs in by itself), -Dstart.wait (seconds to wait
 * for the next screen, default 8). Left out of the plain test run (surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	private final File dir = new File("target/screens");
	private int shown;
	private Dialog lastDialog;
	private CharSequence lastToast;

	@Test
	public void start() throws Exception {
		Backend backend = Backend.start(Integer.getInteger("start.port", 0));
		AppConfig.SERVER = backend.root();
		System.out.println("backend stand-in at " + backend.root());
		android.content.Context app = RuntimeEnvironment.getApplication();
		if (Boolean.getBoolean("start.returning")) {
			SafePreference.setIsFirst(app, true);
		}
		if (System.getProperty("start.user") != null) {
			SafePreference.saveUserName(app, System.getProperty("start.user"));
			SafePreference.savePassword(app, System.getProperty("start.password", ""));
		}
		dir.mkdirs();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity current = Robolectric.buildActivity(AppStart.class, launch).setup().get();
		settle(current);
		show(current);
		long wait = Long.getLong("start.wait", 8) * 1000;
		for (int screens = 0; screens < 30; screens++) {
			Intent next = null;
			long end = System.currentTimeMillis() + wait;
			while (next == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
				showPopups(current);
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next == null || next.getComponent() == null) {
				if (next != null) {
					System.out.println("== the app asks Android for: " + next);
				}
				break;
			}
			Class<?> c = Class.forName(next.getComponent().getClassName());
			current = Robolectric.buildActivity(c.asSubclass(Activity.class), next).setup().get();
			settle(current);
			show(current);
		}
		System.out.println("== no further screen; the start ends");
		backend.stop();
	}

	/** Lets the screen's first replies arrive (about 1.5 s of real time, 300 ms of the app's clock). */
	private void settle(Activity activity) throws Exception {
		for (int i = 0; i < 15; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private void showPopups(Activity activity) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			print("dialog on " + activity.getClass().getSimpleName(), dialog.getWindow().getDecorView());
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			lastToast = toast;
			System.out.println("== toast: " + toast);
		}
	}

	private void show(Activity activity) throws Exception {
		print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
	}

	private void print(String name, View root) throws Exception {
		int w = 720, h = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		File png = new File(dir, String.format("%02d-%s.png", ++shown, name.replace(' ', '_')));
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen " + shown + ": " + name + " (" + png.getPath() + ")");
		System.out.print(texts);
	}

	private void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
				text = "[" + ((EditText) view).getHint() + "]";
			}
			if (text.length() > 0) {
				texts.append("   ").append(text.toString().replace('\n', ' ')).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
