/*
 * Stand-in for the host app's start of this theme: under Robolectric it installs the fake
 * packages and stand-in providers (HostStubs), fills them from an input file, starts the named
 * activity on a 720x1280 screen as the host would, prints what is on the screen and writes a PNG
 * screenshot. Run by the README's start command:
 *   mvn -q test -Dtest=HostLauncher -Dactivity=SuperWidget -Dinput=stubs/example-input.txt
 */
package com.sytadex.stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostLauncher {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		HostStubs.installProviders();
		String input = System.getProperty("input", "stubs/example-input.txt");
		if (new File(input).isFile()) {
			HostStubs.load(context, input);
		}
		Class<? extends Activity> cls = activityClass(context, System.getProperty("activity", "SuperWidget"));
		Activity activity = Robolectric.buildActivity(cls, new Intent(context, cls)).setup().get();
		settle();
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + cls.getName() + " ==");
		print(root, "");
		System.out.println("== drawn texts ==");
		for (String text : ScreenText.of(root)) {
			System.out.println("  " + text);
		}
		File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
		dir.mkdirs();
		File file = new File(dir, cls.getSimpleName() + ".png");
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF202020);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	/**
	 * Lets the app's background loads finish and their results reach the UI thread: at least half
	 * a second, and on while a thread is still in the app's code (at most 5 s more).
	 */
	public static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		for (int i = 0; i < 10 || (appWorking() && System.currentTimeMillis() < end); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean appWorking() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.sytadex.go")) {
					return true;
				}
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Context context, String name) throws Exception {
		ActivityInfo[] activities = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		for (ActivityInfo info : activities) {
			if (info.name.equals(name) || info.name.endsWith("." + name)) {
				return (Class<? extends Activity>) Class.forName(info.name);
			}
		}
		throw new IllegalArgumentException("no activity " + name);
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + " [" + view.getLeft() + ","
				+ view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]" + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
