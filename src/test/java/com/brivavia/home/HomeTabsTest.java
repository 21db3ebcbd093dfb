/*
 * Drives the logged-in home shell through its three bottom tabs by tapping real views and reading
 * what Android then shows. The static helpers each act and then call idle(), so assertions see
 * settled state. shown() finds the single visible child of the fragment container, and tab(),
 * tap(), text() and tile() build on it. started() pops the next started-activity intent, so each
 * call consumes one launch and the launch checks must be read in tap order. The tests cover tab
 * switching, the two-press back exit, each tab's tiles, banner and menu rows, an unverified
 * account's refusals, the account tab's rows and logout, and the about screen.
 */
package com.brivavia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivavia.AppTestBase;
import com.brivavia.R;
import com.brivavia.activity.AboutActivity;
import com.brivavia.activity.HomeActivity;
import com.brivavia.activity.LoginActivity;
import com.brivavia.activity.app.HandlingActivity;
import com.brivavia.activity.app.MedicalActivity;
import com.brivavia.activity.app.ParkinglotActivity;
import com.brivavia.activity.home.BillActivity;
import com.brivavia.activity.home.DepositActivity;
import com.brivavia.activity.home.PayQrcodeActivity;
import com.brivavia.activity.home.PaymentlifeActivity;
import com.brivavia.activity.home.ScanQrcodeActivity;
import com.brivavia.activity.home.Wisdombasket;
import com.brivavia.activity.user.BindPyCardVerCodeActivity;
import com.brivavia.activity.user.PaySetActivity;
import com.brivavia.activity.user.PhoneChangeActivity;
import com.brivavia.activity.user.SecQaSetActivity;
import com.brivavia.activity.user.SecureSetActivity;
import com.brivavia.application.MainApplication;
import com.brivavia.util.PreferenceUtils;

import java.security.Permission;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home shell and its tabs, from login, against the server stand-in. */
public class HomeTabsTest extends AppTestBase {
	static final String DOING = "功能开发中，敬请期待";

	/** The tab view the shell's container shows (the other tabs' views are hidden). */
	static View shown(HomeActivity a) {
		// Walks every child and keeps the visible one; a second visible child fails the
		// assertNull, so this also checks that switching tabs hides the previous tab's view.
		// Returns null when no child is visible.
		ViewGroup c = (ViewGroup) a.findViewById(R.id.fragement_content);
		View shown = null;
		for (int i = 0; i < c.getChildCount(); i++) {
			if (c.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertNull(shown);
				shown = c.getChildAt(i);
			}
		}
		return shown;
	}

	/** Taps a bottom tab (a radio button has no click listener of its own). */
	static View tab(HomeActivity a, int id) {
		// idle() runs before the container is read, so a tab switch that is posted rather than
		// done at once has finished when shown() looks.
		a.findViewById(id).performClick();
		idle();
		return shown(a);
	}

	static void tap(View tab, int id) {
		// performClick returns true only when a click listener is attached, so this assert also
		// fails on a row that has no handler.
		assertTrue(tab.findViewById(id).performClick());
		idle();
	}

	static String text(View tab, int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	static String tile(View tab, int grid, int pos) {
		// getChildAt indexes laid-out children, so the child index matches the tile position only
		// while the grid shows its tiles from the first one.
		return text(((GridView) tab.findViewById(grid)).getChildAt(pos), R.id.tv_item);
	}

	/** The screen the app started last (null if none). */
	static String started() {
		// getNextStartedActivity removes the intent it returns from the queue, so repeated calls
		// walk the launches in order and null means nothing more was started.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Asserts that the tap shows this toast. */
	static void toastOn(View tab, int grid, int pos, String text) throws Exception {
		// Clears earlier toasts so the check can only match a toast raised by this tap.
		ShadowToast.reset();
		tapTile(tab.findViewById(grid), pos);
		toast(text);
	}

	/** A finger drag on the banner by dx pixels, then the pager settles. */
	static void drag(ViewPager pager, float dx) {
		pager.beginFakeDrag();
		pager.fakeDragBy(dx);
		pager.endFakeDrag();
		// The one-second idle lets the settling scroll and any page-change callbacks run before
		// page() reads the pager and its dots.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Checks the banner's page and that its dot alone is the checked one. */
	static void page(View tab, int page) {
		assertEquals(page, ((ViewPager) tab.findViewById(R.id.vp_ad)).getCurrentItem());
		ViewGroup dots = (ViewGroup) tab.findViewById(R.id.vg_tips);
		// The banner has exactly two dots, one per page. Each dot is told apart by the drawable
		// resource its background was created from, rather than by its pixels.
		assertEquals(2, dots.getChildCount());
		for (int i = 0; i < 2; i++) {
			assertEquals(i == page ? R.drawable.checkbox_ischeck : R.drawable.checkbox_uncheck,
					shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}
	}

	static void back(HomeActivity home) {
		// Both halves of the key press are sent, so the activity sees a complete press whichever
		// phase it acts on.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	static void waitText(final View tab, final int id, final String text) throws Exception {
		// Waits for text that is filled in after a reply arrives rather than at layout time, such
		// as the user name or the balance.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(tab, id));
			}
		});
	}

	@Test
	public void shellSwitchesTabs() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		// The home tab is the one checked right after login.
		assertTrue(((RadioButton) home.findViewById(R.id.rb_main_home)).isChecked());
		assertNotNull(shown(home).findViewById(R.id.gv_trans));
		assertNotNull(tab(home, R.id.rb_main_app).findViewById(R.id.gv_app));
		assertNotNull(tab(home, R.id.rb_main_user).findViewById(R.id.bt_exit));
		assertNotNull(tab(home, R.id.rb_main_home).findViewById(R.id.gv_trans));
		// After all three tabs are visited the container holds three views, so each tab's view is
		// kept and hidden rather than replaced, and going back to home reuses its first view.
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.fragement_content)).getChildCount());
	}

	@Test
	public void doubleBackExits() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		// System.exit ends the test run instead of the app: catch it
		System.setSecurityManager(new SecurityManager() {
			// Every permission check passes; only checkExit is overridden, and it carries the exit
			// status in the message so the catch below can check it.
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			back(home);
			toast("再点一次退出");
			// Waiting 2000 ms lets the first press's window lapse, so the next press is treated as
			// a first press again and only toasts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			ShadowToast.reset();
			back(home);
			toast("再点一次退出");
			// After two presses nothing is cleared yet: the stored phone and the session key are
			// both still set.
			assertEquals(PHONE, PreferenceUtils.getString(home, "moblNo"));
			assertNotEquals("", MainApplication.sessionKey);
			try {
				// This press comes right after the second one, inside the window, so the shell
				// exits; System.exit(0) surfaces here as the SecurityException.
				back(home);
				fail("stays");
			} catch (SecurityException e) {
				assertEquals("exit 0", e.getMessage());
			}
		} finally {
			// Restored in finally so a failed assertion cannot leave exits blocked for the tests
			// that run afterwards.
			System.setSecurityManager(null);
		}
		// Exiting clears the user id and the session key and starts the launcher's home screen.
		assertEquals("", PreferenceUtils.getString(home, "userId"));
		assertEquals("", MainApplication.sessionKey);
		Intent launcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void homeTab() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		View tab = shown(home);
		assertEquals("首页", text(tab, R.id.tv_topbar_title));
		waitText(tab, R.id.user_id_name, "张三");
		// The balance tile toggles: the first tap replaces its label with the amount, and the
		// second tap puts the label back.
		tapTile(tab.findViewById(R.id.gv_trans), 2);
		assertEquals("5,000.00", tile(tab, R.id.gv_trans, 2));
		tapTile(tab.findViewById(R.id.gv_trans), 2);
		assertEquals("账户余额", tile(tab, R.id.gv_trans, 2));

		ViewPager pager = (ViewPager) tab.findViewById(R.id.vp_ad);
		// A drag of +100 px moves the banner from page 0 to page 1, and -100 px moves it back.
		page(tab, 0);
		drag(pager, 100);
		page(tab, 1);
		drag(pager, -100);
		page(tab, 0);

		// The scan and QR code rows each start one screen; the news row only toasts.
		tap(tab, R.id.ll_menu_scan);
		assertEquals(ScanQrcodeActivity.class.getName(), started());
		tap(tab, R.id.ll_menu_qrcode);
		assertEquals(PayQrcodeActivity.class.getName(), started());
		ShadowToast.reset();
		tap(tab, R.id.ll_menu_news);
		toast(DOING);

		// Each row holds the grid id, the tile position and the expected screen. Two tiles open
		// the same screen and differ only by position.
		Object[][] opens = { { R.id.gv_trans, 1, DepositActivity.class }, { R.id.gv_trans, 3, BillActivity.class },
				{ R.id.gv_trans, 4, MedicalActivity.class }, { R.id.gv_trans, 5, ParkinglotActivity.class },
				{ R.id.gv_trans, 6, Wisdombasket.class }, { R.id.gv_trans, 7, Wisdombasket.class },
				{ R.id.gv_other, 2, PaymentlifeActivity.class } };
		for (Object[] o : opens) {
			tapTile(tab.findViewById((Integer) o[0]), (Integer) o[1]);
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(((Class<?>) o[2]).getName(), i.getComponent().getClassName());
			// The started intent carries the tile position as "position"; the -1 default makes a
			// missing extra fail the check.
			assertEquals(o[1], i.getIntExtra("position", -1));
		}
		// For a verified account tile 0 only toasts that the card is bound;
		// unverifiedUserIsRefusedAndSentToBindCard shows the other branch.
		toastOn(tab, R.id.gv_trans, 0, "民生卡账户已绑定");
		toastOn(tab, R.id.gv_other, 1, DOING);
		toastOn(tab, R.id.gv_other, 3, DOING);
		// Of all these tiles, only the handling tile finishes the shell when it starts its screen.
		assertFalse(home.isFinishing());
		tapTile(tab.findViewById(R.id.gv_other), 0);
		assertEquals(HandlingActivity.class.getName(), started());
		assertTrue(home.isFinishing());
	}

	@Test
	public void unverifiedUserIsRefusedAndSentToBindCard() throws Exception {
		// This number logs in as an account that is not verified, which the refusals below rely
		// on.
		HomeActivity home = login("13700137000", PASSWORD);
		View tab = shown(home);
		// Top-up, balance and tile 4 refuse with a toast instead of starting a screen.
		toastOn(tab, R.id.gv_trans, 1, "用户未认证，不允许充值");
		toastOn(tab, R.id.gv_trans, 2, "用户未认证，不允许查询");
		toastOn(tab, R.id.gv_trans, 4, "用户未认证，请先进行绑卡实名认证");
		View user = tab(home, R.id.rb_main_user);
		waitText(user, R.id.tv_acct_bal, "0.00");
		assertEquals("未绑定", text(user, R.id.tv_card_state));
		// The card row is clickable only while no card is bound; accountTab checks the opposite.
		assertTrue(user.findViewById(R.id.ll_user_card).isClickable());
		tap(user, R.id.ll_user_card);
		assertEquals(BindPyCardVerCodeActivity.class.getName(), started());
		// Starting the bind-card screen finishes the shell.
		assertTrue(home.isFinishing());
		// The home tab's view is still held, so tile 0 can be tapped after the shell is finishing;
		// for this account it also leads to bind-card.
		tapTile(tab.findViewById(R.id.gv_trans), 0);
		assertEquals(BindPyCardVerCodeActivity.class.getName(), started());
	}

	@Test
	public void appTab() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		View tab = tab(home, R.id.rb_main_app);
		assertEquals("应用", text(tab, R.id.tv_topbar_title));
		page(tab, 0);
		drag((ViewPager) tab.findViewById(R.id.vp_ad), 100);
		page(tab, 1);
		// Positions 0, 1 and 10 open screens; positions 2 to 9 toast, as the next loop checks.
		Class<?>[] opens = { ParkinglotActivity.class, MedicalActivity.class, HandlingActivity.class };
		int[] at = { 0, 1, 10 };
		for (int i = 0; i < 3; i++) {
			tapTile(tab.findViewById(R.id.gv_app), at[i]);
			assertEquals(opens[i].getName(), started());
		}
		for (int pos = 2; pos < 10; pos++) {
			toastOn(tab, R.id.gv_app, pos, DOING);
		}
		// Toast tiles start nothing, and the three launches were each consumed above, so the queue
		// is empty.
		assertNull(started());
		assertFalse(home.isFinishing());
	}

	@Test
	public void accountTab() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		View tab = tab(home, R.id.rb_main_user);
		// Waits for the balance, which arrives after the tab shows, before reading the other rows.
		waitText(tab, R.id.tv_acct_bal, "5,000.00");
		assertEquals(PHONE, text(tab, R.id.tv_phone_num));
		assertEquals("已绑定", text(tab, R.id.tv_card_state));
		assertFalse(tab.findViewById(R.id.ll_user_card).isClickable());
		assertEquals("未设置", text(tab, R.id.tv_security_state));
		assertTrue(tab.findViewById(R.id.ll_user_security).isClickable());
		// The card management row is hidden for this account.
		assertEquals(View.GONE, tab.findViewById(R.id.ll_card_manage).getVisibility());

		// Rows and expected screens are paired by index. started keeps the last intent, the
		// security settings one, for the extra check below.
		int[] rows = { R.id.iv_about, R.id.ll_user_security, R.id.ll_pay_set, R.id.ll_phone_change, R.id.ll_secure_set };
		Class<?>[] opens = { AboutActivity.class, SecQaSetActivity.class, PaySetActivity.class,
				PhoneChangeActivity.class, SecureSetActivity.class };
		Intent started = null;
		for (int i = 0; i < rows.length; i++) {
			tap(tab, rows[i]);
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(opens[i].getName(), started.getComponent().getClassName());
		}
		// security settings get the question's state ("1" = not set)
		assertEquals("1", started.getStringExtra("isSetSecQue"));

		// The first exit is cancelled: the dialog closes, the stored phone stays and the shell
		// keeps running.
		tap(tab, R.id.bt_exit);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出登录吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ask.isShowing());
		assertEquals(PHONE, PreferenceUtils.getString(home, "moblNo"));
		assertFalse(home.isFinishing());

		tap(tab, R.id.bt_exit);
		// Confirming starts login with CLEAR_TOP, clears the user id and the session key, and
		// finishes the shell.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("", PreferenceUtils.getString(home, "userId"));
		assertEquals("", MainApplication.sessionKey);
		assertTrue(home.isFinishing());
	}

	@Test
	public void about() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		tap(tab(home, R.id.rb_main_user), R.id.iv_about);
		AboutActivity about = next(home, AboutActivity.class);
		assertEquals("关于我们", text(about, R.id.tv_topbar_title));
		assertEquals("示例钱包1.0", text(about, R.id.tv_copo));
		// The end year comes from the current calendar, so the check keeps passing as years go by.
		assertEquals("Copyright © 2012-" + Calendar.getInstance().get(Calendar.YEAR) + " 版权所有",
				text(about, R.id.tv_copyright));
		click(about, R.id.rl_goback);
		assertTrue(about.isFinishing());
	}
}
