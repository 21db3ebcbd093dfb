/*
 * Drives the login screen, and the screens it opens, through Robolectric against a local bank
 * server. Each flow is judged by the toast, the next activity and the stored preferences it ends
 * in. A test starts either from a freshly built LoginActivity or from the base-class login(...),
 * which returns the HomeActivity reached. The helpers attempt, pwds and expect fill fields and tap
 * a button; expect turns a six-digit message code into its text through ErrorMessages before
 * waiting for the toast. Preferences and MainApplication.sessionKey carry state from screen to
 * screen, so some tests log in first to leave a remembered account, and forcedRelogin replaces the
 * shared server field with a new server on the same port.
 */
package com.brivavia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import com.brivavia.AppTestBase;
import com.brivavia.R;
import com.brivavia.activity.ForgetPassword;
import com.brivavia.activity.ForgetPwdVerCodeActivity;
import com.brivavia.activity.HomeActivity;
import com.brivavia.activity.LoginActivity;
import com.brivavia.activity.RegistLoginPwdActivity;
import com.brivavia.activity.RegistPayPwdActivity;
import com.brivavia.activity.RegistVerCodeActivity;
import com.brivavia.activity.app.WevieActivity;
import com.brivavia.activity.home.PayQrcodeActivity;
import com.brivavia.activity.user.ForgetPwdActivity;
import com.brivavia.activity.user.SecIdActivity;
import com.brivavia.application.MainApplication;
import com.brivavia.error.ErrorMessages;
import com.brivavia.error.ServiceException;
import com.brivavia.util.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.BankServer;

/** Login, update prompt, register, forgotten password and forced re-login, from the login screen. */
public class LoginTest extends AppTestBase {
	/**
	 * Number the register flows sign up with; for PHONE the code request is refused as already
	 * registered, so the two numbers are kept apart.
	 */
	static final String NEW_PHONE = "13600136000";
	/**
	 * Toast expected after every successful verification-code request, on both the register and
	 * the forgotten-password screens.
	 */
	static final String SENT = "验证码已发送，请注意查收";

	@Test
	public void logIn() throws Exception {
		// setup() runs create, start and resume, so the button state checked next reflects the
		// empty fields.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With both fields empty the login button starts disabled; expect later asserts it is
		// enabled before tapping, so each attempt below must type first.
		assertFalse(login.findViewById(R.id.bt_login).isEnabled());
		// A password of a single space is refused with the text of 799993, so spaces alone do not
		// pass as a password.
		attempt(login, PHONE, " ", "799993");
		// An account containing a comma gets the text of 799999 even with the right password.
		attempt(login, "17,12345678", PASSWORD, "799999");
		// This message is not six digits, so expect compares it as literal text instead of looking
		// it up.
		attempt(login, PHONE, "abc12346", "登录密码错误");
		// each refusal keeps its own code and text
		ServiceException first = new ServiceException("799993");
		new ServiceException("799999");
		// Code and message are joined with | so one assertion covers both; it runs after the
		// 799999 exception is built, so any state shared between instances would show here.
		assertEquals("799993|" + ErrorMessages.getMessage("799993"), first.getErrorCode() + "|" + first.getErrorMsg());
		// what the user sends and gets back stays out of the output and the log
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush true makes each println reach the buffer before the buffer is read below.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		HomeActivity home;
		try {
			home = login(PHONE, PASSWORD);
		} finally {
			System.setOut(out);
		}
		// Gathers everything the app wrote: the printed lines except the server's own ones, then
		// every Robolectric log message.
		String shown = "";
		for (String line : printed.toString("UTF-8").split("\n")) {
			// the server stand-in prints its own traffic as "[code] ..."
			shown += line.startsWith("[") ? "" : line;
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			shown += item.msg;
		}
		// The gathered text doubles as the failure message, so a leak shows exactly what was
		// written; the name checked is the one stored as custName below.
		assertFalse(shown, shown.contains(PHONE) || shown.contains("张三"));
		// After login the session fields are kept in preferences under these keys.
		assertEquals("UA20240101000000001", PreferenceUtils.getString(home, "userId"));
		assertEquals(PHONE, PreferenceUtils.getString(home, "moblNo"));
		assertEquals("张三", PreferenceUtils.getString(home, "custName"));
		assertEquals("00", PreferenceUtils.getString(home, "authFlag"));
	}

	@Test
	public void rememberedAccount() throws Exception {
		// Logging in first stores the phone, so the new login screen shows it masked: first three
		// and last four digits with four stars between, e.g. 138****8000.
		login(PHONE, PASSWORD);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("138****8000", text(login, R.id.et_login_account));
		// Only the password is typed; the login succeeds with the remembered number behind the
		// masked text.
		type(login, R.id.et_login_password, PASSWORD);
		click(login, R.id.bt_login);
		next(login, HomeActivity.class);
	}

	@Test
	public void updatePrompt() throws Exception {
		// A newer latest version on the server makes the login raise an update prompt naming that
		// version.
		server.setLatestVersion("1.1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_account, PHONE);
		type(login, R.id.et_login_password, PASSWORD);
		click(login, R.id.bt_login);
		// The prompt appears only once the login reply has been handled, so the test polls until
		// an alert exists.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本1.1，是否更新新版本", shadowOf(prompt).getMessage().toString());
		// The positive button enqueues a request with the system DownloadManager; idling the main
		// looper lets that click's work run.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DownloadManager dm = (DownloadManager) login.getSystemService(Context.DOWNLOAD_SERVICE);
		// An unfiltered query lists every enqueued download, and this test creates only one, so
		// the first row is the request.
		Cursor c = dm.query(new DownloadManager.Query());
		assertTrue(c.moveToFirst());
		long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
		DownloadManager.Request request = shadowOf(dm).getRequest(id);
		assertEquals("http://127.0.0.1:8088/download/pymsk.apk", shadowOf(request).getUri().toString());
		// While the download runs, a progress dialog is showing and the login button is disabled.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertFalse(login.findViewById(R.id.bt_login).isEnabled());
		// the system's downloader finishes and broadcasts
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The broadcast carries the id of the request marked successful above, tying the
		// completion to that download.
		login.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		// Completion starts an install intent typed as an Android package archive, closes the
		// progress dialog and re-enables login.
		Intent install = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertFalse(progress.isShowing());
		assertTrue(login.findViewById(R.id.bt_login).isEnabled());
		// the progress polling stops with the download
		Field poller = LoginActivity.class.getDeclaredField("progressExecutor");
		poller.setAccessible(true);
		assertTrue(((ExecutorService) poller.get(login)).isShutdown());
	}

	@Test
	public void register() throws Exception {
		// Logging in first leaves a remembered account; the end of the test shows that registering
		// does not replace it.
		login(PHONE, PASSWORD);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_regist_now);
		RegistVerCodeActivity reg = next(login, RegistVerCodeActivity.class);
		type(reg, R.id.et_regist_phone_num, NEW_PHONE);
		// After a sent code the button turns into a countdown starting at 60, and the phone field
		// is locked meanwhile.
		click(reg, R.id.tv_regist_get_ver_code);
		toast(SENT);
		assertEquals("60", text(reg, R.id.tv_regist_get_ver_code));
		assertFalse(reg.findViewById(R.id.et_regist_phone_num).isEnabled());
		// Advancing the main looper's clock by 60 seconds runs the whole countdown, after which
		// the button offers to fetch a code again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(reg.getString(R.string.text_reget_ver_code), text(reg, R.id.tv_regist_get_ver_code));
		// The agreement link opens WevieActivity titled with the agreement string; typing then
		// continues on reg.
		click(reg, R.id.tv_regist_customer_deal);
		assertEquals(reg.getString(R.string.text_agreement), text(next(reg, WevieActivity.class), R.id.tv_topbar_title));
		// The code is read from the server's record of the last SMS sent to that number.
		type(reg, R.id.et_regist_ver_code, server.lastSmsCode(NEW_PHONE));
		((CheckBox) reg.findViewById(R.id.cb_regist_agree)).setChecked(true);
		click(reg, R.id.bt_next);
		RegistLoginPwdActivity loginPwd = next(reg, RegistLoginPwdActivity.class);
		// The password and its repeat match, and newpass99 has nine characters, inside the length
		// range that registerChecks probes.
		pwds(loginPwd, "newpass99", "newpass99");
		click(loginPwd, R.id.bt_next);
		RegistPayPwdActivity payPwd = next(loginPwd, RegistPayPwdActivity.class);
		// The pay password is six digits, typed twice.
		pwds(payPwd, "654321", "654321");
		click(payPwd, R.id.bt_next);
		toast("注册成功");
		LoginActivity back = next(payPwd, LoginActivity.class);
		// The new number comes back as the moblNo extra of the login intent.
		assertEquals(NEW_PHONE, back.getIntent().getStringExtra("moblNo"));
		// the number remembered from the earlier login still logs its own user in
		assertEquals("138****8000", text(back, R.id.et_login_account));
		type(back, R.id.et_login_password, PASSWORD);
		click(back, R.id.bt_login);
		next(back, HomeActivity.class);
		// Only logging in with the new account changes the stored moblNo.
		login(NEW_PHONE, "newpass99");
		assertEquals(NEW_PHONE, PreferenceUtils.getString(back, "moblNo"));
	}

	/**
	 * The checks of the three register screens. Not reachable: 799996 (Next stays disabled until the
	 * box is ticked) and 799987 (a 6-digit pay password never equals a login password of 8 or more).
	 */
	@Test
	public void registerChecks() throws Exception {
		RegistVerCodeActivity reg = Robolectric.buildActivity(RegistVerCodeActivity.class).setup().get();
		// With the phone field empty, asking for a code gets the text of 799993.
		expect(reg, R.id.tv_regist_get_ver_code, "799993");
		type(reg, R.id.et_regist_phone_num, "1381234567");
		// A ten-digit number gets 799999.
		expect(reg, R.id.tv_regist_get_ver_code, "799999");
		type(reg, R.id.et_regist_phone_num, PHONE);
		type(reg, R.id.et_regist_ver_code, "123456");
		((CheckBox) reg.findViewById(R.id.cb_regist_agree)).setChecked(true);
		// Next with code 123456, which no request in this test produced, gets 799998.
		expect(reg, R.id.bt_next, "799998");
		// a refused code request stops the countdown, so the number can be edited again
		expect(reg, R.id.tv_regist_get_ver_code, "该手机号已注册");
		// A code of one space gets 799993, the same text as the empty phone above.
		type(reg, R.id.et_regist_ver_code, " ");
		expect(reg, R.id.bt_next, "799993");
		type(reg, R.id.et_regist_ver_code, "123456");
		// Switching to NEW_PHONE while still using code 123456 gets 799997.
		type(reg, R.id.et_regist_phone_num, NEW_PHONE);
		expect(reg, R.id.bt_next, "799997");

		// The later screens are built directly with the extras the flow passes along, so their
		// checks run without a valid SMS code.
		Intent in = new Intent().putExtra("moblNo", NEW_PHONE);
		RegistLoginPwdActivity loginPwd = Robolectric.buildActivity(RegistLoginPwdActivity.class, in).setup().get();
		// A mismatched repeat gets 799994.
		pwds(loginPwd, "newpass99", "newpass98");
		expect(loginPwd, R.id.bt_next, "799994");
		// Seven characters get 799986, while the nine of newpass99 passed in register.
		pwds(loginPwd, "short12", "short12");
		expect(loginPwd, R.id.bt_next, "799986");
		// Thirty-three characters get 799985, so the accepted length is bounded on both sides.
		pwds(loginPwd, "x23456789012345678901234567890123", "x23456789012345678901234567890123");
		expect(loginPwd, R.id.bt_next, "799985");

		// putExtra adds spasswd to the same intent, so the pay screen also receives moblNo.
		RegistPayPwdActivity payPwd = Robolectric.buildActivity(RegistPayPwdActivity.class,
				in.putExtra("spasswd", "newpass99")).setup().get();
		// A letter in the pay password gets 799992.
		pwds(payPwd, "65432a", "65432a");
		expect(payPwd, R.id.bt_next, "799992");
		// Six digits with a differing repeat get 799994, the same code as the login-password
		// mismatch.
		pwds(payPwd, "654321", "654320");
		expect(payPwd, R.id.bt_next, "799994");
	}

	@Test
	public void forgotPasswordBySms() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_forget_password);
		Activity choice = next(login, ForgetPassword.class);
		// The phone option leads to the SMS code screen.
		click(choice, R.id.ll_password_xuanzhe_phone);
		ForgetPwdVerCodeActivity code = next(choice, ForgetPwdVerCodeActivity.class);
		// The number is typed with a trailing space, and the code request still succeeds.
		type(code, R.id.et_phone_num, PHONE + " ");
		click(code, R.id.tv_get_ver_code);
		toast(SENT);
		type(code, R.id.et_ver_code, server.lastSmsCode(PHONE));
		click(code, R.id.bt_next);
		SecIdActivity id = next(code, SecIdActivity.class);
		loaded();
		// An ID number that differs from the bound one only in its last four digits is refused
		// with literal text.
		type(id, R.id.et_security_answer_id, "440113199001010000");
		expect(id, R.id.bt_next, "身份证号码与绑定的不符合");
		type(id, R.id.et_security_answer_id, "440113199001011234");
		click(id, R.id.bt_next);
		ForgetPwdActivity pwd = next(id, ForgetPwdActivity.class);
		type(pwd, R.id.et_new_pwd, "fresh1234");
		type(pwd, R.id.et_new_pwd_ver, "fresh1234");
		click(pwd, R.id.bt_next);
		toast("密码设置成功");
		LoginActivity back = next(pwd, LoginActivity.class);
		// After the reset the old password fails and the new one logs in.
		attempt(back, PHONE, PASSWORD, "登录密码错误");
		login(PHONE, "fresh1234");
	}

	@Test
	public void forcedRelogin() throws Exception {
		HomeActivity first = login(PHONE, PASSWORD);
		// The first device's session key is saved so that device can be brought back later.
		String key = MainApplication.sessionKey;
		// A new ANDROID_ID and a null key make the app act as a second device with no session.
		onDevice("second-device", null);
		// After this login from the second device, the first device's key is answered with 20005.
		login(PHONE, PASSWORD);
		// Restores the first device's id and key, so its HomeActivity sends the old session.
		onDevice("robolectric-device", key);
		bounced(first, "20005");
		HomeActivity again = login(PHONE, PASSWORD);
		// A fresh login gets a new key, not the one just rejected.
		assertNotEquals(key, MainApplication.sessionKey);
		// the server restarts and has no session any more
		int port = server.getPort();
		server.stop();
		server = new BankServer(port);
		server.start();
		// The same path as above, this time ending with the text of 999993.
		bounced(again, "999993");
	}

	/** Opens the pay code screen, whose request is answered by a return code that sends the user to login. */
	private void bounced(HomeActivity home, String message) throws Exception {
		click(home, R.id.ll_menu_qrcode);
		// next is nested: home opens the pay code screen, and that screen in turn opens login.
		next(next(home, PayQrcodeActivity.class), LoginActivity.class);
		toast(ErrorMessages.getMessage(message));
		// Being sent to login empties the stored userId and clears the in-memory session key.
		assertEquals("", PreferenceUtils.getString(home, "userId"));
		assertNull(MainApplication.sessionKey);
	}

	/**
	 * Sets the Android ID the app sees together with the static session key, so a test can switch
	 * devices; a null key means no session.
	 */
	private static void onDevice(String androidId, String sessionKey) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, androidId);
		MainApplication.sessionKey = sessionKey;
	}

	private static void attempt(LoginActivity login, String phone, String pwd, String message) throws Exception {
		type(login, R.id.et_login_account, phone);
		type(login, R.id.et_login_password, pwd);
		expect(login, R.id.bt_login, message);
	}

	/**
	 * Both register password screens and the pay-password screen share these two field ids.
	 */
	private static void pwds(Activity a, String pwd, String again) {
		type(a, R.id.et_regist_pwd, pwd);
		type(a, R.id.et_regist_pwd_ver, again);
	}

	/** Taps an enabled view and waits for the toast: a message code's text, or the text itself. */
	private static void expect(Activity a, int id, String message) throws Exception {
		// Asserting enabled first makes a disabled button fail here, instead of the click being
		// ignored and the toast wait failing later.
		assertTrue(a.findViewById(id).isEnabled());
		// Clearing recorded toasts ensures an earlier toast with the same text cannot satisfy this
		// wait.
		ShadowToast.reset();
		click(a, id);
		// Exactly six digits selects a lookup: 799993 becomes its message, while 登录密码错误 is used as
		// it stands.
		toast(message.matches("\\d{6}") ? ErrorMessages.getMessage(message) : message);
	}
}
