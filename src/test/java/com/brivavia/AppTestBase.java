/*
 * Shared helpers for tests that drive the app through Robolectric against a local BankServer. Each
 * test gets a new server on its own port, whose address is loaded into PropertiesUtil before any
 * screen runs, and starts with a cleared session key. Helpers act as a user would (type, click,
 * tap a tile) and then idle the main looper. The waiting helpers poll through waitUntil because
 * server calls run on real background threads. Screens are chained with next, which takes the
 * activity that the previous one started.
 */
package com.brivavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivavia.activity.HomeActivity;
import com.brivavia.activity.LoginActivity;
import com.brivavia.application.MainApplication;
import com.torvatec.ifm.core.util.PropertiesUtil;

import java.io.ByteArrayInputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BankServer;

/**
 * The app under Robolectric against the server stand-in (a fresh one for each test, on a free
 * loopback port that the app's http.server.url setting then names), on a device with an id, as a
 * user drives it: type, click, read the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** the seed's registered user */
	protected static final String PHONE = "13800138000";
	/**
	 * The login password. PAY_PASSWORD is the separate six-digit code that payPassword enters.
	 */
	protected static final String PASSWORD = "abc12345";
	protected static final String PAY_PASSWORD = "123456";

	protected BankServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, so tests never clash over a fixed one; getUrl
		// then reports the chosen address.
		server = new BankServer(0);
		server.start();
		PropertiesUtil.load(new ByteArrayInputStream(("http.server.url=" + server.getUrl()).getBytes()));
		Application app = RuntimeEnvironment.getApplication();
		// Set before any activity is built, so screens that query the device see a fixed id and a
		// granted phone-state permission.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Static session state outlives a test; clearing it keeps one test's login from carrying
		// into the next.
		MainApplication.sessionKey = null;
	}

	@After
	public void stopServer() {
		// Runs after every test, pass or fail, so each server's port and threads are released.
		server.stop();
	}

	/** Runs the main looper until the condition holds (background tasks are real threads). */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The deadline is 10 s. The condition is checked right after each idle, so a condition
		// that already holds returns without sleeping.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			// Fails with "timed out" only when a check has failed after the deadline has passed.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The short sleep gives background threads time to post their results to the main
			// looper.
			Thread.sleep(20);
		}
	}

	/** Waits for the activity to start another one, and starts that one. */
	protected static <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
		// A one-element array lets the anonymous Callable hand the intent back out.
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each started activity
				// is seen only once.
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		// Fails if some other screen was started first.
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		// setup runs the new activity through create, start and resume with the intent the app
		// sent, so the activity sees the same extras.
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	/**
	 * Sets the text in one step, as a paste would, so text watchers run at once and no key events
	 * are sent.
	 */
	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		// performClick returns false when the view has no click listener, so clicking an inert
		// view fails the test.
		assertTrue(v.performClick());
		idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a toast with this text. */
	protected static void toast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast counts. A toast with the same text left over from an
				// earlier step passes at once.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The rows of a screen's lv_list, each "title=value;" or "value;". */
	protected static String rows(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.lv_list);
		StringBuilder sb = new StringBuilder();
		// A list without an adapter gives an empty string. Rows are built fresh from the adapter,
		// so rows that are off screen count too.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			TextView desc = (TextView) v.findViewById(R.id.tv_desc);
			// For example, a fee row reads 当前费用=15.00; and a plate row reads 粤A12345;.
			sb.append(desc == null ? "" : desc.getText() + "=").append(((TextView) v.findViewById(R.id.tv_inf)).getText()).append(';');
		}
		return sb.toString();
	}

	/** Types the pay password into the popup once it shows, and confirms it. */
	protected static void payPassword(String pwd) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return p != null && p.isShowing();
			}
		});
		ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) popup.getChildAt(1)).setText(pwd);
		idle();
		// Confirms through the latest AlertDialog's positive button, so that dialog must be the
		// one belonging to the password popup.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Waits until the latest loading dialog has closed. */
	protected static void loaded() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Only the most recent dialog is checked, so it must be the loading dialog.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	/** Taps the item at pos of a grid or list. */
	protected static void tapTile(View grid, int pos) {
		AdapterView<?> g = (AdapterView<?>) grid;
		// getChildAt indexes only laid-out children, so pos must be on screen. performItemClick
		// returns false when no item click listener is set.
		assertTrue(g.performItemClick(g.getChildAt(pos), pos, pos));
		idle();
	}

	/** Pays with a wrong pay password, which is refused, then with the right one. */
	protected static void payWrongThenRight(Activity a, int button) throws Exception {
		click(a, button);
		// Any six digits other than PAY_PASSWORD will do. After the refusal toast, the button is
		// clicked again to bring up a new prompt.
		payPassword("654321");
		toast("支付密码错误");
		click(a, button);
		payPassword(PAY_PASSWORD);
	}

	/** Logs in on the login screen and returns the home screen that opens. */
	protected static HomeActivity login(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_account, phone);
		type(login, R.id.et_login_password, password);
		// next waits through the login round trip to the server, so the returned home screen
		// follows a successful login.
		click(login, R.id.bt_login);
		return next(login, HomeActivity.class);
	}
}
