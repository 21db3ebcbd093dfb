/*
 * Exercises framework views on one Robolectric activity: a notification built from an item,
 * buttons, check boxes and text fields made from attribute sets, an expandable side menu, a circle
 * loading dialog, a floating image and a verification code view. inflate() creates a view through
 * LayoutInflater.createView, which calls the (Context, AttributeSet) constructor as XML inflation
 * does. It then places the view 300 px wide in a frame set as the content and idles the looper so
 * the view is measured and laid out. Drawn output is checked by rendering into bitmaps with native
 * graphics and scanning columns with has(). Timed behaviour is checked by sleeping for real and
 * idling, or by advancing the looper clock.
 */
package com.torvatec.ifm.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.cyberpay.assist.service.InterfaceManager;
import com.lanvelix.cyberpay.assist.ui.view.PayCheckVercodeView;
import com.lanvelix.cyberpay.assist.ui.view.VercodeListener;
import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.ui.app.RMNotification;
import com.torvatec.ifm.ui.model.RMNotificationItem;
import com.torvatec.ifm.ui.model.SideChildItem;
import com.torvatec.ifm.ui.view.RMCircleLoadingDialog;
import com.torvatec.ifm.ui.view.RMExpandableListView;
import com.torvatec.ifm.ui.view.RMFloatImage;
import com.torvatec.ifm.ui.widget.RMAutoCompleteTextView;
import com.torvatec.ifm.ui.widget.RMButton;
import com.torvatec.ifm.ui.widget.RMCheckBox;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3-6 and 8: notification, widgets from XML, side menu, circle loading, floating image, vercode view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own activity, and
	 * every inflate call replaces its content.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Builds the view as the layout inflater does for a tag naming the class, and lays it out. */
	private View inflate(Class<?> cls, AttributeSet attrs) throws Exception {
		View v = LayoutInflater.from(activity).createView(cls.getName(), null, attrs);
		FrameLayout frame = new FrameLayout(activity);
		// -2 is WRAP_CONTENT, so the height follows the view's own measure while the width is
		// fixed at 300 px.
		frame.addView(v, 300, -2);
		activity.setContentView(frame);
		shadowOf(getMainLooper()).idle();
		return v;
	}

	@Test
	public void notificationCarriesTheItem() {
		RMNotificationItem item = new RMNotificationItem();
		item.setIcon(R.drawable.loading);
		item.setTickerText("新消息");
		RMNotification n = new RMNotification();
		n.initRMNotification(item);
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting through the NotificationManager and reading the notification back from its
		// shadow by id 7 shows that the item's ticker text reached the Notification itself.
		nm.notify(7, n);
		Notification posted = shadowOf(nm).getNotification(7);
		assertEquals("新消息", posted.tickerText);
	}

	@Test
	public void widgetsFromXml() throws Exception {
		RMButton button = (RMButton) inflate(RMButton.class, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.cornerStyle, "round").addAttribute(R.attr.hasShadow, "true").build());
		// getCurrent returns the drawable for the button's present state, and layer 1 of it holds
		// the coloured face.
		LayerDrawable face = (LayerDrawable) button.getBackground().getCurrent();
		assertEquals(0xFF1E78D2, ((ShapeDrawable) face.getDrawable(1)).getPaint().getColor()); // theme's main colour
		face.setBounds(0, 0, 100, 40);
		// With bounds of 100 by 40 the face layer ends at 37, so hasShadow lifts the face 3 px off
		// the bottom.
		assertEquals(37, face.getDrawable(1).getBounds().bottom); // 3 px shadow

		RMCheckBox dot = (RMCheckBox) inflate(RMCheckBox.class, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.checkStyle, "dot").addAttribute(R.attr.totalSize, "30px").build());
		RMCheckBox hook = (RMCheckBox) inflate(RMCheckBox.class, Robolectric.buildAttributeSet().build());
		dot.setChecked(true);
		hook.setChecked(true);
		// Both boxes are checked, so getCurrent gives the checked state: the dot style draws its
		// mark as an inset layer, and the default style uses a bitmap.
		LayerDrawable checked = (LayerDrawable) dot.getButtonDrawable().getCurrent();
		assertTrue(checked.getDrawable(1) instanceof InsetDrawable);
		assertEquals(30, checked.getDrawable(0).getIntrinsicWidth());
		assertTrue(((LayerDrawable) hook.getButtonDrawable().getCurrent()).getDrawable(1) instanceof BitmapDrawable);

		RMAutoCompleteTextView plain = (RMAutoCompleteTextView) inflate(RMAutoCompleteTextView.class,
				Robolectric.buildAttributeSet().addAttribute(R.attr.cornerStyle, "small").build());
		GradientDrawable box = (GradientDrawable) plain.getBackground().getCurrent();
		// cornerStyle small must give the default corner radius dimension, compared within 0.01
		// px.
		assertEquals(activity.getResources().getDimension(R.dimen.ht_widget_corner_default_radius), box.getCornerRadius(), 0.01);
		RMAutoCompleteTextView field = (RMAutoCompleteTextView) inflate(RMAutoCompleteTextView.class,
				Robolectric.buildAttributeSet().addAttribute(R.attr.labelText, "姓名").addAttribute(R.attr.required, "true").build());
		// With a label, the left padding must be at least the plain padding plus the label's text
		// width, less 1 px for rounding, so the text starts after the label.
		assertTrue(field.getPaddingLeft() > plain.getPaddingLeft() + field.getPaint().measureText("姓名") - 1);
		Bitmap shot = Bitmap.createBitmap(field.getWidth(), field.getHeight(), Bitmap.Config.ARGB_8888);
		field.draw(new Canvas(shot));
		// Scans the first columns, up to the plain padding plus 10, for a near-black pixel from
		// the label.
		assertTrue(has(shot, 0, plain.getPaddingLeft() + 10, Color.BLACK)); // the label
		// Scans the last 30 columns for a near-red pixel from the required mark.
		assertTrue(has(shot, field.getWidth() - 30, field.getWidth(), Color.RED)); // the required mark
		// the option icon takes a tap where it shows, also while long text is scrolled
		RMAutoCompleteTextView chooser = (RMAutoCompleteTextView) inflate(RMAutoCompleteTextView.class,
				Robolectric.buildAttributeSet().addAttribute(R.attr.optionIcon, "@drawable/loading").build());
		// Content is scrolled 100 px, but the tap uses view coordinates 27 px in from the right
		// edge, and the toast proves it still hit the icon.
		chooser.scrollTo(100, 0);
		chooser.draw(new Canvas(shot));
		chooser.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chooser.getWidth() - 27, chooser.getHeight() / 2, 0));
		assertEquals("点击了OptionIcon", ShadowToast.getTextOfLatestToast());

		field.setDataSource(Arrays.asList("北京", "上海", "北海", "Beijing"));
		final ListAdapter adapter = field.getAdapter();
		final int[] count = { -1 };
		((Filterable) adapter).getFilter().filter("北", new Filter.FilterListener() {
			public void onFilterComplete(int n) { count[0] = n; }
		});
		for (int i = 0; i < 200 && count[0] < 0; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		// Filtering by 北 keeps 北京 and 北海 in their list order and drops 上海 and Beijing.
		assertEquals(Arrays.asList(2, "北京", "北海"), Arrays.asList(adapter.getCount(), adapter.getItem(0), adapter.getItem(1)));
	}

	/**
	 * Scans columns from, inclusive, to to, exclusive, over the full height and reports whether
	 * any pixel's summed RGB distance to the colour is under 120, ignoring alpha; for example, red
	 * against (200,30,20) gives 55+30+20=105, a match.
	 */
	private static boolean has(Bitmap b, int from, int to, int colour) {
		for (int x = from; x < to; x++)
			for (int y = 0; y < b.getHeight(); y++) {
				int p = b.getPixel(x, y);
				if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
						+ Math.abs(Color.blue(p) - Color.blue(colour)) < 120)
					return true;
			}
		return false;
	}

	@Test
	@Config(qualifiers = "w1000dp-h1000dp") // the floating image keeps 410 px from the right edge
	public void sideMenuCircleLoadingAndFloatingImage() throws Exception {
		RMExpandableListView menu = new RMExpandableListView(activity);
		activity.setContentView(menu);
		// Each createItems call adds one group with its children, and notifyDataSetChanged after
		// each makes the list show it.
		menu.createItems(R.drawable.loading, "账户", Arrays.asList(child("1", "银行卡"), child("2", "账单")));
		menu.notifyDataSetChanged();
		menu.createItems(R.drawable.loading, "设置", Arrays.asList(child("3", "关于")));
		menu.notifyDataSetChanged();
		// Only group 1 is expanded, so the rows are group 0, group 1 and its one child 关于, giving
		// three children; group 0's two children stay hidden.
		menu.expandGroup(1);
		shadowOf(getMainLooper()).idle();
		assertEquals(3, menu.getChildCount());
		assertEquals("关于", ((TextView) menu.getChildAt(2).findViewById(R.id.text)).getText().toString());
		// A child row carries its child id as its tag.
		assertEquals("3", menu.getChildAt(2).getTag());
		assertEquals("账单", ((SideChildItem) menu.getExpandableListAdapter().getChild(0, 1)).getChildName());
		// an open group drawn again still points its arrow up
		View redrawn = menu.getExpandableListAdapter().getGroupView(1, true, null, menu);
		assertEquals(180f, redrawn.findViewById(R.id.arrow).getRotation(), 0f);
		final List<Object> tapped = new ArrayList<Object>();
		menu.setOnMItemClickedListener(new RMExpandableListView.OnMItemClickedListener() {
			public void onMItemClicked(AdapterView<?> adapterView, View itemView, int groupPosition, long id) {
				tapped.addAll(Arrays.asList(groupPosition, itemView.getTag(), id));
			}
		});
		// Clicking flat position 2, the child row, must reach the listener with group 1, the row's
		// tag "3" and id 0, which here equals the child's index in its group.
		assertTrue(menu.performItemClick(menu.getChildAt(2), 2, menu.getItemIdAtPosition(2)));
		assertEquals(Arrays.<Object>asList(1, "3", 0L), tapped);

		RMCircleLoadingDialog loading = new RMCircleLoadingDialog(activity);
		loading.show();
		// isShown is true only if the loading view is attached and visible while the dialog shows.
		assertTrue(loading.getCircleLoadingView().isShown());
		loading.dismiss();

		RelativeLayout layout = new RelativeLayout(activity);
		ImageButton close = new ImageButton(activity);
		layout.addView(close);
		// The content is 60 by 60 px on a 1000dp screen, leaving room for it to move.
		activity.setContentView(layout, new FrameLayout.LayoutParams(60, 60));
		new RMFloatImage(activity, null, layout, null, close).floatImage();
		// A real 2.3 s wait followed by an idle lets the image's timed moves run; it must end on
		// the diagonal, with x equal to y and above zero.
		Thread.sleep(2300);
		shadowOf(getMainLooper()).idle();
		assertTrue(layout.getX() > 0 && layout.getX() == layout.getY());
		// Tapping the close button hides the whole moving layout, not just the button.
		close.performClick();
		assertEquals(View.GONE, layout.getVisibility());
		// shown again, it stops moving once its activity closes
		new RMFloatImage(activity, null, layout, null, close).floatImage();
		Thread.sleep(2100);
		// Finishing the activity must freeze the layout: x read after one wait and idle must equal
		// x after a further 100 ms wait and idle.
		activity.finish();
		Thread.sleep(100);
		shadowOf(getMainLooper()).idle();
		float x = layout.getX();
		Thread.sleep(100);
		shadowOf(getMainLooper()).idle();
		assertEquals(x, layout.getX(), 0f);
	}

	private static SideChildItem child(String id, String name) {
		SideChildItem c = new SideChildItem();
		c.setChildId(id);
		c.setChildName(name);
		return c;
	}

	@Test
	public void vercodeButtonCountsDownAndSmsFillsTheCode() throws Exception {
		// Collects, in order, each value the listener receives: the first from the accepted
		// request, the second from the refused one.
		final List<String> got = new ArrayList<String>();
		PayCheckVercodeView view = new PayCheckVercodeView(activity);
		activity.setContentView(view);
		view.setRcvObj("138 0013 8000");
		view.setOnVercodeListener(new VercodeListener() {
			public void onGeted(String vaid) { got.add(vaid); }
		});
		Button button = (Button) view.findViewById(R.id.id_common_check_vercode_btn_get_code);
		// Switches InterfaceManager to accept the code request and supply this code; the finally
		// block switches it back so a failing assertion cannot leave it accepting.
		InterfaceManager.setSmsAccepted(true, "563412");
		try {
			button.performClick();
			// The button is disabled at once on click, before any reply arrives.
			assertFalse(button.isEnabled());
			// Idles up to 300 times, about 3 s of real time, until the listener has been called
			// once.
			for (int i = 0; i < 300 && got.isEmpty(); i++, Thread.sleep(10))
				shadowOf(getMainLooper()).idle();
			assertFalse(got.get(0).isEmpty()); // the request's serial
			// The code has arrived by 30 s of looper time while the button stays disabled, and 31
			// s more re-enable it, so the countdown ends after 30 s and by 61 s.
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
			assertEquals("563412", view.getVercode());
			assertFalse(button.isEnabled());
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
			assertTrue(button.isEnabled());
		} finally {
			InterfaceManager.setSmsAccepted(false, null);
		}
		// With acceptance switched off, a second click gets an empty value; the button is enabled
		// again with its original label, and an alert dialog is left showing.
		button.performClick();
		for (int i = 0; i < 300 && got.size() < 2; i++, Thread.sleep(10))
			shadowOf(getMainLooper()).idle();
		assertEquals("", got.get(1));
		assertTrue(button.isEnabled());
		assertEquals(activity.getString(R.string.cyberpay_common_get_vercode), button.getText().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
