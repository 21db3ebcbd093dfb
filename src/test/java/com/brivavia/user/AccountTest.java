/*
 * Exercises the account-tab jobs against the local bank server and checks their toasts, shown
 * texts and activity results. Each test logs in through the base class and opens the tab with
 * accountTab, which returns only once the balance is shown. From there it walks screen to screen
 * with next. Server answers are awaited by polling with waitUntil (smsCode, waitCount, answer,
 * accountTab) rather than asserted at once. The static helpers are shared across tests and keep a
 * fixed order: pennyOn opens the pay settings through openPaySet before ticking, and secureRow
 * always passes through SecureSetActivity.
 */
package com.brivavia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavia.AppTestBase;
import com.brivavia.R;
import com.brivavia.activity.ForgetPassword;
import com.brivavia.activity.ForgetPwdVerCodeActivity;
import com.brivavia.activity.HomeActivity;
import com.brivavia.activity.LoginActivity;
import com.brivavia.activity.user.BindCardActivity;
import com.brivavia.activity.user.BindPyCardActivity;
import com.brivavia.activity.user.BindPyCardVerCodeActivity;
import com.brivavia.activity.user.CardManageActivity;
import com.brivavia.activity.user.ForgetPwdActivity;
import com.brivavia.activity.user.PaySetActivity;
import com.brivavia.activity.user.PennyPayAmtActivity;
import com.brivavia.activity.user.PhoneChangeActivity;
import com.brivavia.activity.user.SecQaCheckActivity;
import com.brivavia.activity.user.SecQaSetActivity;
import com.brivavia.activity.user.SecureSetActivity;
import com.brivavia.activity.user.UpdPwdActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Account tab jobs (cards, own card, password-free payment, passwords, security question, phone) against the server stand-in. */
public class AccountTest extends AppTestBase {

	@Test
	public void bankCardsBindAndUnbindWithPayPassword() throws Exception {
		login(PHONE, PASSWORD);
		// the account tab hides the card management row: open it by its intent
		CardManageActivity manage = Robolectric.buildActivity(CardManageActivity.class).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.lv_card_list);
		// The top bar's action opens the bind form.
		click(manage, R.id.tv_topbar_opr);
		BindCardActivity bind = next(manage, BindCardActivity.class);
		type(bind, R.id.et_card_no, "6225880012345678");
		type(bind, R.id.et_user_name, "张三");
		type(bind, R.id.et_phone_num, PHONE);
		click(bind, R.id.tv_get_ver_code);
		// smsCode waits until the server has recorded the code sent by the tap above.
		type(bind, R.id.et_ver_code, smsCode(PHONE));
		click(bind, R.id.bt_next);
		loaded();
		// the bind screen closes itself; the card list reloads on its result
		assertTrue(bind.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		// The bind screen's result is handed to the list screen by hand, with request code 1, to
		// make it reload the cards.
		shadowOf(manage).callOnActivityResult(1, shadowOf(bind).getResultCode(), null);
		waitCount(list, 1);
		View row = list.getAdapter().getView(0, null, list);
		// The row shows bank name, card type and the number masked to its last four digits, e.g.
		// 6225880012345678 as **** **** **** 5678.
		assertEquals("招商银行 储蓄卡 **** **** **** 5678", rowText(row));

		// The first unbind is confirmed with a wrong pay password, so the card stays and the count
		// is still 1.
		row.findViewById(R.id.iv_unbind_card).performClick();
		payPassword("654321");
		toast("支付密码错误");
		assertEquals(1, list.getAdapter().getCount());
		// The same row view is tapped again; this time the right pay password empties the list.
		row.findViewById(R.id.iv_unbind_card).performClick();
		payPassword(PAY_PASSWORD);
		waitCount(list, 0);
	}

	@Test
	public void bindOwnCardThenAccountTabShowsIt() throws Exception {
		// A second phone whose account starts with no card bound.
		HomeActivity home = accountTab(login("13912345678", PASSWORD));
		assertEquals("未绑定", text(home, R.id.tv_card_state));
		click(home, R.id.ll_user_card);
		BindPyCardVerCodeActivity sms = next(home, BindPyCardVerCodeActivity.class);
		type(sms, R.id.et_card_no, "6216610000000000029");
		type(sms, R.id.et_phone_num, "13912345678");
		click(sms, R.id.tv_get_ver_code);
		type(sms, R.id.et_ver_code, smsCode("13912345678"));
		click(sms, R.id.bt_next);
		BindPyCardActivity id = next(sms, BindPyCardActivity.class);
		type(id, R.id.et_user_name, "李四");
		click(id, R.id.rl_cert_type);
		// The certificate type picker is an alert list, and its first item is chosen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// An ID number one digit off gets the mismatch toast, and the form stays open for another
		// try.
		type(id, R.id.et_cert_no, "440113198505052346");
		click(id, R.id.bt_next);
		toast("户名或证件号码与开户信息不符");
		type(id, R.id.et_cert_no, "440113198505052345");
		click(id, R.id.bt_next);
		toast("绑定成功");
		// Success returns to HomeActivity, whose account tab now shows the bound state and the
		// balance with thousands separators.
		home = accountTab(next(id, HomeActivity.class));
		assertEquals("已绑定", text(home, R.id.tv_card_state));
		assertEquals("1,200.50", text(home, R.id.tv_acct_bal));
	}

	@Test
	public void pennyPaySwitchedOnWithLimitAndOff() throws Exception {
		HomeActivity home = accountTab(login(PHONE, PASSWORD));
		pennyOn(home, PAY_PASSWORD);
		toast("小额免密已开通");
		PaySetActivity set = openPaySet(home);
		// The chosen limit is shown with two decimals per payment.
		assertEquals("500.00元/笔", text(set, R.id.tv_unneed_pwd_amt));
		((CheckBox) set.findViewById(R.id.cb_check_state)).setChecked(false);
		// Unticking takes effect only on going back, which asks for the pay password.
		click(set, R.id.rl_goback);
		payPassword(PAY_PASSWORD);
		toast("小额免密已关闭");
		// The settings screen closes after the confirmation.
		assertTrue(set.isFinishing());
		set = openPaySet(home);
		// Reopened with the switch off, the amount row is hidden.
		assertEquals(View.GONE, set.findViewById(R.id.ll_unneed_pwd_amt).getVisibility());
	}

	@Test
	public void changeLoginAndPayPassword() throws Exception {
		HomeActivity home = accountTab(login(PHONE, PASSWORD));
		UpdPwdActivity upd = secureRow(home, R.id.ll_upd_login_pwd, UpdPwdActivity.class);
		// With a wrong old password the screen stays open, so the same upd is reused for the next
		// try.
		enterPasswords(upd, "wrongpass1", "newpass99");
		toast("原密码错误");
		enterPasswords(upd, PASSWORD, "newpass99");
		// A successful login-password change leads back to the login screen.
		next(upd, LoginActivity.class);
		home = accountTab(login(PHONE, "newpass99"));
		upd = secureRow(home, R.id.ll_upd_pay_pwd, UpdPwdActivity.class);
		// Copied into a final local so the anonymous Callable can read it.
		final UpdPwdActivity payPwd = upd;
		enterPasswords(payPwd, PAY_PASSWORD, "654321");
		// The pay-password change closes its screen instead of going to login, and polling waits
		// for that.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return payPwd.isFinishing();
			}
		});
		// Turning password-free payment on with the new pay password shows the change reached the
		// server.
		pennyOn(home, "654321");
		toast("小额免密已开通");
	}

	@Test
	public void securityQuestionSetCheckedAndUsedToResetPasswords() throws Exception {
		HomeActivity home = accountTab(login(PHONE, PASSWORD));
		// 未设置 is the state before any question is set.
		assertEquals("未设置", text(home, R.id.tv_security_state));
		click(home, R.id.ll_user_security);
		SecQaSetActivity set = next(home, SecQaSetActivity.class);
		click(set, R.id.rl_regist_security_quest);
		// The question dialog shows only after a delay, so the test waits for it.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// Item 1 is the birthplace question, which answer() later waits to see on the check
		// screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("您的出生地是？", text(set, R.id.tv_regist_security_quest));
		type(set, R.id.et_regist_security_answer, "广州");
		click(set, R.id.bt_next);
		toast("密保问题设置成功");
		next(set, HomeActivity.class);

		// forgot pay password: security settings -> question check -> new pay password
		SecQaCheckActivity check = secureRow(home, R.id.ll_forget_pay_pwd, SecQaCheckActivity.class);
		// A wrong answer keeps the check screen open, so the same check is answered again.
		answer(check, "深圳");
		toast("密保答案错误");
		answer(check, "广州");
		// The new pay password 111111 is then confirmed through pennyOn.
		newPassword(next(check, ForgetPwdActivity.class), "111111");
		toast("密码设置成功");
		pennyOn(home, "111111");
		toast("小额免密已开通");

		// forgot login password: login screen -> by question -> phone -> question check -> new login password
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_forget_password);
		ForgetPassword forget = next(login, ForgetPassword.class);
		click(forget, R.id.ll_password_xuanzhe_mibao);
		ForgetPwdVerCodeActivity phone = next(forget, ForgetPwdVerCodeActivity.class);
		// On the question route the ll_phon_et row is hidden, so only the phone is typed.
		assertEquals(View.GONE, phone.findViewById(R.id.ll_phon_et).getVisibility());
		type(phone, R.id.et_phone_num, PHONE);
		click(phone, R.id.bt_next);
		check = next(phone, SecQaCheckActivity.class);
		answer(check, "广州");
		ForgetPwdActivity reset = next(check, ForgetPwdActivity.class);
		newPassword(reset, "reset1234");
		next(reset, LoginActivity.class);
		login(PHONE, "reset1234");
	}

	@Test
	public void secureSetOpensEachScreen() throws Exception {
		HomeActivity home = accountTab(login(PHONE, PASSWORD));
		click(home, R.id.ll_secure_set);
		SecureSetActivity secure = next(home, SecureSetActivity.class);
		// rows and screens are parallel arrays: login-password rows first, then pay-password rows,
		// each as change followed by forget.
		int[] rows = { R.id.ll_upd_login_pwd, R.id.ll_forget_login_pwd, R.id.ll_upd_pay_pwd, R.id.ll_forget_pay_pwd };
		Class<?>[] screens = { UpdPwdActivity.class, SecQaCheckActivity.class, UpdPwdActivity.class, SecQaCheckActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(secure, rows[i]);
			// getNextStartedActivity consumes the intent, so each pass of the loop sees only its
			// own click.
			Intent started = shadowOf(secure).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// i < 2 selects pwdTp 00 for the login rows and 01 for the pay rows; e.g. i = 2, the
			// pay change row, expects 01.
			assertEquals(i < 2 ? "00" : "01", started.getStringExtra("pwdTp"));
			// Odd i are the forget rows, which also carry oprFlag 2 and the phone number.
			if (i % 2 == 1) {
				assertEquals("2", started.getStringExtra("oprFlag"));
				assertEquals(PHONE, started.getStringExtra("moblNo"));
			}
		}
		click(secure, R.id.ll_set_security_quest);
		next(secure, SecQaSetActivity.class);
	}

	@Test
	public void changePhoneThenTheAppUsesTheNewPhone() throws Exception {
		HomeActivity home = accountTab(login(PHONE, PASSWORD));
		click(home, R.id.ll_phone_change);
		PhoneChangeActivity change = next(home, PhoneChangeActivity.class);
		// The old number is shown masked in the same way as on the login screen.
		assertEquals("138****8000", text(change, R.id.et_old_phone_num));
		type(change, R.id.et_phone_num, "13700001111");
		click(change, R.id.tv_get_ver_code);
		type(change, R.id.et_ver_code, smsCode("13700001111"));
		click(change, R.id.bt_next);
		toast("手机号更换成功");
		assertTrue(change.isFinishing());
		// back on the account tab, then on to the security question flow by the new phone
		new Instrumentation().callActivityOnPause(home);
		new Instrumentation().callActivityOnResume(home);
		idle();
		assertEquals("13700001111", text(home, R.id.tv_phone_num));
		// The forget-login row now uses the new phone, which has no question set, hence the toast.
		secureRow(home, R.id.ll_forget_login_pwd, SecQaCheckActivity.class);
		toast("尚未设置密保问题");
		// the login screen remembers the new phone
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login screen remembers the new number and masks it.
		assertEquals("137****1111", text(login, R.id.et_login_account));
		type(login, R.id.et_login_password, PASSWORD);
		click(login, R.id.bt_login);
		assertEquals("13700001111", text(accountTab(next(login, HomeActivity.class)), R.id.tv_phone_num));
	}

	/**
	 * Taps the account tab's radio button and returns once the balance text is non-empty; every
	 * account-tab check reads data loaded from the server.
	 */
	static HomeActivity accountTab(final HomeActivity home) throws Exception {
		home.findViewById(R.id.rb_main_user).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(home, R.id.tv_acct_bal).length() > 0;
			}
		});
		return home;
	}

	/** Waits for the SMS code the server sent to this phone. */
	String smsCode(final String phone) throws Exception {
		// Checks before returning, so a code from an earlier request for the same phone would also
		// satisfy the wait.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.lastSmsCode(phone) != null;
			}
		});
		return server.lastSmsCode(phone);
	}

	/**
	 * Polls the adapter because the list reloads from a server reply; the same helper waits for
	 * both a bind (1) and an unbind (0).
	 */
	static void waitCount(final ListView list, final int count) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == count;
			}
		});
	}

	/**
	 * Goes from home to the security settings, taps the given row, and returns the screen it
	 * opens, typed by cls.
	 */
	static <T extends Activity> T secureRow(HomeActivity home, int row, Class<T> cls) throws Exception {
		click(home, R.id.ll_secure_set);
		SecureSetActivity secure = next(home, SecureSetActivity.class);
		click(secure, row);
		return next(secure, cls);
	}

	static PaySetActivity openPaySet(HomeActivity home) throws Exception {
		click(home, R.id.ll_pay_set);
		PaySetActivity set = next(home, PaySetActivity.class);
		loaded();
		return set;
	}

	/** Password-free payment: ticked, 500 yuan per payment chosen, confirmed with the pay password on going back. */
	static void pennyOn(HomeActivity home, String pwd) throws Exception {
		PaySetActivity set = openPaySet(home);
		((CheckBox) set.findViewById(R.id.cb_check_state)).setChecked(true);
		click(set, R.id.ll_unneed_pwd_amt);
		PennyPayAmtActivity amt = next(set, PennyPayAmtActivity.class);
		ListView list = (ListView) amt.findViewById(R.id.lv_amt_list);
		// Position 2 with id 2 is the 500-per-payment choice; a null view still runs the list's
		// item listener.
		list.performItemClick(null, 2, 2);
		// The amount screen's result and intent are passed back by hand with request code 1.
		shadowOf(set).callOnActivityResult(1, shadowOf(amt).getResultCode(), shadowOf(amt).getResultIntent());
		click(set, R.id.rl_goback);
		payPassword(pwd);
	}

	/**
	 * The new value goes into both the new and repeat fields, then the form is submitted.
	 */
	static void enterPasswords(Activity a, String old, String pwd) {
		type(a, R.id.et_old_pwd, old);
		type(a, R.id.et_new_pwd, pwd);
		type(a, R.id.et_new_pwd_ver, pwd);
		click(a, R.id.bt_next);
	}

	static void newPassword(Activity a, String pwd) {
		type(a, R.id.et_new_pwd, pwd);
		type(a, R.id.et_new_pwd_ver, pwd);
		click(a, R.id.bt_next);
	}

	/**
	 * Waits for the birthplace question to show on the check screen before typing, since the check
	 * screen loads it from the server.
	 */
	static void answer(final SecQaCheckActivity check, String ans) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(check, R.id.tv_security_quest).equals("您的出生地是？");
			}
		});
		type(check, R.id.et_security_answer, ans);
		click(check, R.id.bt_next);
	}

	/**
	 * Joins the row's three texts with single spaces, so one assertion compares them all.
	 */
	static String rowText(View row) {
		return ((TextView) row.findViewById(R.id.tv_bank_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv_card_type)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv_card_no)).getText();
	}
}
