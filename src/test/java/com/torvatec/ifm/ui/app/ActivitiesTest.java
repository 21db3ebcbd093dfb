/*
 * Checks the base activity services and the navigation bases. toastsLoadingAndPasswordKeyboard
 * drives RMActivityBase's toasts and loading dialog and RMUiPackage's password keyboard. colour()
 * reads a toast's background fill so that toasts from different calls can be compared.
 * navigationByTabsAndByTitles builds a tab navigation activity, a fragment activity hosting a
 * title navigation fragment, and a fragment activity base, then checks their pages, indicators and
 * action bar title. Page, TabNav, TitleNav, Host and Bar are small concrete subclasses that supply
 * what the bases ask for.
 */
package com.torvatec.ifm.ui.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.ui.complex.keyboard.PwdKeyBoardView;
import com.torvatec.ifm.ui.complex.viewpagerindicator.RMTabPageIndicator;
import com.torvatec.ifm.ui.complex.viewpagerindicator.RMTitlePageIndicator;
import com.torvatec.ifm.ui.util.UiUtil;
import com.torvatec.ifm.ui.widget.RMLoadingDialog;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-2: base activity services (toasts, loading, password keyboard); navigation; fragment activity base. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
	private static int colour(Toast t) {
		// Expects the toast view's background to be a GradientDrawable, otherwise it throws
		// ClassCastException, and reads the default colour of its fill.
		return ((GradientDrawable) t.getView().getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void toastsLoadingAndPasswordKeyboard() {
		RMActivityBase activity = Robolectric.buildActivity(RMActivityBase.class).setup().get();
		activity.showMsg("短");
		Toast t = ShadowToast.getLatestToast();
		assertEquals(Toast.LENGTH_SHORT, t.getDuration());
		int normal = colour(t);
		activity.showMsg("长", true);
		t = ShadowToast.getLatestToast();
		assertEquals(Toast.LENGTH_LONG, t.getDuration());
		// A long toast keeps the normal fill, while UiUtil.makeText with true as its third
		// argument must give a different one.
		assertEquals(normal, colour(t));
		assertNotEquals(normal, colour(UiUtil.makeText(activity, "错", true)));
		activity.showImageMsg(R.drawable.loading, "图", true);
		t = ShadowToast.getLatestToast();
		assertEquals(Toast.LENGTH_LONG, t.getDuration());
		// Index 1 of getCompoundDrawables is the top drawable, so the image sits above the text.
		assertNotNull(((TextView) t.getView()).getCompoundDrawables()[1]);

		activity.showLoading(R.drawable.loading, "加载中");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof RMLoadingDialog && d.isShowing());
		activity.hideLoading();
		// hideLoading must dismiss the very dialog instance that showLoading opened.
		assertFalse(d.isShowing());

		EditText et = new EditText(activity);
		activity.setContentView(et);
		final String[] pwd = new String[1];
		RMUiPackage ui = new RMUiPackage(activity);
		ui.initPwdkeyBoard(et, new PwdKeyBoardView.OnConfirmClickListener() {
			public void onConfirmed(String p) { pwd[0] = p; }
		});
		long now = SystemClock.uptimeMillis();
		// A touch-down on the field opens the keyboard popup, whose content view is read next.
		et.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		View pad = ui.mPwdKeyBoard.getContentView();
		// key() searches the buttons by label rather than assuming which id holds which digit.
		for (String digit : new String[] { "7", "0", "3" })
			key(pad, digit).performClick();
		// The field shows one ● per entered digit, not the digits themselves.
		assertEquals("●●●", et.getText().toString());
		pad.findViewById(R.id.btnDelete).performClick();
		key(pad, "9").performClick();
		assertNull(pwd[0]);
		pad.findViewById(R.id.btnConfirm).performClick();
		// Keys 7, 0 and 3, then delete, which removes 3, then 9 give 709; nothing is reported
		// before confirm, which also closes the keyboard.
		assertEquals("709", pwd[0]);
		assertFalse(ui.mPwdKeyBoard.isShowing());
	}

	private static Button key(View pad, String digit) {
		for (int id : new int[] { R.id.btn01, R.id.btn02, R.id.btn03, R.id.btn04, R.id.btn05, R.id.btn06,
				R.id.btn07, R.id.btn08, R.id.btn09, R.id.btn11 })
			if (((Button) pad.findViewById(id)).getText().toString().equals(digit))
				return (Button) pad.findViewById(id);
		// Reached only when no listed button shows the digit; the error message names that digit.
		throw new AssertionError(digit);
	}

	public static class Page extends Fragment {
		TextView text;

		/**
		 * Keeps the created view in text so the test can check whether each page is shown.
		 */
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) { return text = new TextView(getActivity()); }
	}

	public static class TabNav extends RMNavigateActivity {
		/**
		 * Held in a field so getBoundFragments returns the same instances on every call, and the
		 * test can reach the views the activity shows.
		 */
		final List<Fragment> pages = Arrays.<Fragment> asList(new Page(), new Page());

		public int[] getIconResIds() { return new int[] { R.drawable.loading, R.drawable.ic_launcher }; }
		public String[] getTitles() { return new String[] { "首页", "我的" }; }
		public NaviType getmNaviType() { return NaviType.TAB; }
		public NaviGravity getmNaviGravity() { return NaviGravity.BOTTOM; }
		public List<Fragment> getBoundFragments() { return pages; }
	}

	public static class TitleNav extends RMNavigateFragment {
		final List<Fragment> pages = Arrays.<Fragment> asList(new Page(), new Page(), new Page());

		/**
		 * Title navigation passes no icon ids, only titles.
		 */
		public int[] getIconResIds() { return null; }
		public String[] getTitles() { return new String[] { "甲", "乙", "丙" }; }
		public NaviType getmNaviType() { return NaviType.TITTLE; }
		public NaviGravity getmNaviGravity() { return NaviGravity.TOP; }
		public List<Fragment> getBoundFragments() { return pages; }
	}

	public static class Host extends FragmentActivity {
		final TitleNav nav = new TitleNav();

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			// Adds the navigation fragment as the activity's whole content view.
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, nav).commit();
		}
	}

	public static class Bar extends RMFragmentActivityBase {
		@Override
		protected void onCreate(Bundle state) {
			// The theme must be set before super.onCreate builds the window, so that the action
			// bar read in the test exists.
			setTheme(android.R.style.Theme_Holo_Light);
			super.onCreate(state);
		}
	}

	@Test
	public void navigationByTabsAndByTitles() {
		TabNav a = Robolectric.buildActivity(TabNav.class).setup().get();
		shadowOf(getMainLooper()).idle();
		// In the tab layout the pager's parent holds the pager at index 0 and the tab indicator at
		// index 1; the title layout below reverses that order.
		ViewGroup root = (ViewGroup) a.findViewById(R.id.pager).getParent();
		ViewPager pager = (ViewPager) root.getChildAt(0);
		RMTabPageIndicator tabs = (RMTabPageIndicator) root.getChildAt(1);
		TextView mine = (TextView) tabs.getChildAt(1);
		assertEquals(2, tabs.getChildCount());
		assertEquals("我的", mine.getText().toString());
		assertNotNull(mine.getCompoundDrawables()[1]);
		// The first tab starts selected.
		assertTrue(tabs.getChildAt(0).isSelected());
		mine.performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(mine.isSelected());
		// After the click the pager is on page 1 and the second page's view is visible.
		assertTrue(((Page) a.pages.get(1)).text.isShown());

		Host h = Robolectric.buildActivity(Host.class).setup().get();
		shadowOf(getMainLooper()).idle();
		root = (ViewGroup) h.findViewById(R.id.pager).getParent();
		RMTitlePageIndicator titles = (RMTitlePageIndicator) root.getChildAt(0);
		for (Fragment p : h.nav.pages)
			assertTrue(((Page) p).text.isShown());
		long now = SystemClock.uptimeMillis();
		// A lone ACTION_UP 2 px from the right edge of the title strip must move the pager from
		// page 0 to page 1.
		titles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, titles.getWidth() - 2, 5, 0));
		assertEquals(1, ((ViewPager) root.getChildAt(1)).getCurrentItem());

		// The base sets this action bar title itself, since Bar only sets the theme.
		assertEquals("FlowMobile", Robolectric.buildActivity(Bar.class).setup().get().getActionBar().getTitle());
	}
}
