package com.torvatec.ifm.ui.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.ui.complex.viewpagerindicator.RMTabPageIndicator;
import com.torvatec.ifm.ui.complex.viewpagerindicator.RMTitlePageIndicator;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2: navigation activity (tabs with icons, bottom) and fragment (titles, top); fragment activity base. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	public static class Page extends Fragment {
		TextView text;

		public static Page of(String text) {
			Page p = new Page();
			Bundle b = new Bundle();
			b.putString("text", text);
			p.setArguments(b);
			return p;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			text = new TextView(getActivity());
			text.setText(getArguments().getString("text"));
			return text;
		}
	}

	public static class TabNav extends RMNavigateActivity {
		final List<Fragment> pages = Arrays.<Fragment> asList(Page.of("一"), Page.of("二"));
		final Page second = (Page) pages.get(1);

		public int[] getIconResIds() {
			return new int[] { R.drawable.loading, R.drawable.ic_launcher };
		}

		public String[] getTitles() {
			return new String[] { "首页", "我的" };
		}

		public NaviType getmNaviType() {
			return NaviType.TAB;
		}

		public NaviGravity getmNaviGravity() {
			return NaviGravity.BOTTOM;
		}

		public List<Fragment> getBoundFragments() {
			return pages;
		}
	}

	public static class TitleNav extends RMNavigateFragment {
		final List<Fragment> pages = Arrays.<Fragment> asList(Page.of("甲"), Page.of("乙"), Page.of("丙"));

		public int[] getIconResIds() {
			return null;
		}

		public String[] getTitles() {
			return new String[] { "甲", "乙", "丙" };
		}

		public NaviType getmNaviType() {
			return NaviType.TITTLE;
		}

		public NaviGravity getmNaviGravity() {
			return NaviGravity.TOP;
		}

		public List<Fragment> getBoundFragments() {
			return pages;
		}
	}

	public static class Host extends FragmentActivity {
		final TitleNav nav = new TitleNav();

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, nav).commit();
		}
	}

	public static class Bar extends RMFragmentActivityBase {
		@Override
		protected void onCreate(Bundle state) {
			setTheme(android.R.style.Theme_Holo_Light);
			super.onCreate(state);
		}
	}

	@Test
	public void tabsAtTheBottomWithIconsSwitchPages() {
		TabNav a = Robolectric.buildActivity(TabNav.class).setup().get();
		shadowOf(getMainLooper()).idle();
		ViewGroup root = (ViewGroup) a.findViewById(R.id.pager).getParent();
		ViewPager pager = (ViewPager) root.getChildAt(0);
		RMTabPageIndicator tabs = (RMTabPageIndicator) root.getChildAt(1);
		assertEquals(2, tabs.getChildCount());
		TextView mine = (TextView) tabs.getChildAt(1);
		assertEquals("我的", mine.getText().toString());
		assertNotNull(mine.getCompoundDrawables()[1]);
		assertTrue(tabs.getChildAt(0).isSelected());

		mine.performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(mine.isSelected());
		assertTrue(a.second.text.isShown());
	}

	@Test
	public void titlesOnTopInAFragmentFollowTaps() {
		Host h = Robolectric.buildActivity(Host.class).setup().get();
		shadowOf(getMainLooper()).idle();
		ViewGroup root = (ViewGroup) h.findViewById(R.id.pager).getParent();
		RMTitlePageIndicator titles = (RMTitlePageIndicator) root.getChildAt(0);
		ViewPager pager = (ViewPager) root.getChildAt(1);
		for (Fragment p : h.nav.pages)
			assertTrue(((Page) p).text.isShown());
		long now = SystemClock.uptimeMillis();
		titles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, titles.getWidth() - 2, 5, 0));
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void fragmentActivityBaseShowsItsActionBar() {
		Bar b = Robolectric.buildActivity(Bar.class).setup().get();
		assertEquals("FlowMobile", b.getActionBar().getTitle());
	}
}
