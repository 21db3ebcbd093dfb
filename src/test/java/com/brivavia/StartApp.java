/*
 * Walks the app's start-up chain. It resolves the launcher activity from the manifest, builds it
 * with its intent and saves a picture of its window, then waits up to 5 s for that activity to
 * start another and repeats with the new one. The walk stops after five screens, or when a screen
 * starts nothing within the wait. NATIVE graphics mode is what lets draw render real pixels into
 * the bitmap.
 */
package com.brivavia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host here, Robolectric: the application from the manifest, then the
 * manifest's LAUNCHER activity, and each activity it starts, until the login screen shows.
 * Each screen is saved as target/screens/N-Name.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first launcher match; the class name set here is what the loop loads with
		// Class.forName.
		intent.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication()
				.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
		for (int n = 1; intent != null && n <= 5; n++) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			save(activity, n);
			intent = null;
			// The sleep runs after each check, so an intent already queued is taken without
			// waiting.
			for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
				intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		}
	}

	private static void save(Activity activity, int n) throws Exception {
		View root = activity.getWindow().getDecorView();
		// createBitmap refuses a zero width or height, so the decor view must already have been
		// laid out by setup.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
		// Creates target/screens the first time; a file with the same name is overwritten.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen " + file);
	}
}
