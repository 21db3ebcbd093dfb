package com.torvatec.ifm.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.ui.app.RMNotification;
import com.torvatec.ifm.ui.chart.RMBarChart;
import com.torvatec.ifm.ui.chart.RMLineChart;
import com.torvatec.ifm.ui.chart.RMPieChart;
import com.torvatec.ifm.ui.model.RMNotificationItem;
import com.torvatec.ifm.ui.model.SideChildItem;
import com.torvatec.ifm.ui.view.RMCircleLoadingDialog;
import com.torvatec.ifm.ui.view.RMExpandableListView;
import com.torvatec.ifm.ui.view.RMFloatImage;
import com.torvatec.ifm.ui.widget.RMAutoCompleteTextView;
import com.torvatec.ifm.ui.widget.RMButton;
import com.torvatec.ifm.ui.widget.RMCheckBox;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 3-6: notification, charts and widgets from XML, side menu, circle loading, floating image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
	private static final int MAIN = 0xFF1E78D2; // blue[2], the application theme's main colour
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** What the layout inflater does for a tag naming the class. */
	private View inflate(Class<?> cls, AttributeSet attrs) throws Exception {
		View v = LayoutInflater.from(activity).createView(cls.getName(), null, attrs);
		FrameLayout frame = new FrameLayout(activity);
		frame.addView(v, 300, ViewGroup.LayoutParams.WRAP_CONTENT);
		activity.setContentView(frame);
		shadowOf(getMainLooper()).idle();
		return v;
	}

	@Test
	public void notificationCarriesTheItem() {
		RMNotificationItem item = new RMNotificationItem();
		item.setIcon(R.drawable.loading);
		item.setTickerText("新消息");
		item.setDefaults(Notification.DEFAULT_SOUND);
		RMNotification n = new RMNotification();
		n.initRMNotifition(item);
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(7, n);
		Notification posted = shadowOf(nm).getNotification(7);
		assertEquals("新消息", posted.tickerText);
		assertEquals(R.drawable.loading, posted.icon);
		assertEquals(Notification.DEFAULT_SOUND, posted.defaults);
	}

	@Test
	public void chartsAndWidgetsFromXml() throws Exception {
		for (Class<?> c : new Class<?>[] { RMBarChart.class, RMLineChart.class, RMPieChart.class })
			assertEquals(40, inflate(c, Robolectric.buildAttributeSet().addAttribute(android.R.attr.minHeight, "40px").build()).getMinimumHeight());

		RMButton button = (RMButton) inflate(RMButton.class, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.cornerStyle, "round").addAttribute(R.attr.hasShadow, "true").build());
		LayerDrawable face = (LayerDrawable) ((StateListDrawable) button.getBackground()).getCurrent();
		assertEquals(MAIN, ((ShapeDrawable) face.getDrawable(1)).getPaint().getColor());
		face.setBounds(0, 0, 100, 40);
		assertEquals(37, face.getDrawable(1).getBounds().bottom);

		RMCheckBox dot = (RMCheckBox) inflate(RMCheckBox.class, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.checkStyle, "dot").addAttribute(R.attr.totalSize, "30px").build());
		RMCheckBox hook = (RMCheckBox) inflate(RMCheckBox.class, Robolectric.buildAttributeSet().build());
		dot.setChecked(true);
		hook.setChecked(true);
		LayerDrawable checked = (LayerDrawable) dot.getButtonDrawable().getCurrent();
		assertTrue(checked.getDrawable(1) instanceof InsetDrawable);
		assertEquals(30, checked.getDrawable(0).getIntrinsicWidth());
		assertTrue(((LayerDrawable) hook.getButtonDrawable().getCurrent()).getDrawable(1) instanceof BitmapDrawable);

		RMAutoCompleteTextView plain = (RMAutoCompleteTextView) inflate(RMAutoCompleteTextView.class,
				Robolectric.buildAttributeSet().addAttribute(R.attr.cornerStyle, "small").build());
		GradientDrawable box = (GradientDrawable) ((StateListDrawable) plain.getBackground()).getCurrent();
		assertEquals(activity.getResources().getDimension(R.dimen.ht_widget_corner_default_radius), box.getCornerRadius(), 0.01);
		RMAutoCompleteTextView field = (RMAutoCompleteTextView) inflate(RMAutoCompleteTextView.class,
				Robolectric.buildAttributeSet().addAttribute(R.attr.labelText, "姓名")
						.addAttribute(R.attr.required, "true").build());
		assertTrue(field.getPaddingLeft() > plain.getPaddingLeft() + field.getPaint().measureText("姓名") - 1);
		Bitmap shot = Bitmap.createBitmap(field.getWidth(), field.getHeight(), Bitmap.Config.ARGB_8888);
		field.draw(new Canvas(shot));
		assertTrue(count(shot, 0, plain.getPaddingLeft() + 10, Color.BLACK) > 0);
		assertTrue(count(shot, field.getWidth() - 30, field.getWidth(), Color.RED) > 0);

		field.setDataSource(Arrays.asList("北京", "上海", "北海", "Beijing"));
		final List<?>[] shown = new List<?>[1];
		final ListAdapter adapter = field.getAdapter();
		((android.widget.Filterable) adapter).getFilter().filter("北", new Filter.FilterListener() {
			@Override
			public void onFilterComplete(int count) {
				shown[0] = Arrays.asList(adapter.getItem(0), adapter.getItem(1));
			}
		});
		for (int i = 0; i < 200 && shown[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("北京", "北海"), shown[0]);
		assertEquals(2, adapter.getCount());
	}

	/** Pixels in columns [from, to) close to the colour. */
	private static int count(Bitmap b, int from, int to, int colour) {
		int n = 0;
		for (int x = Math.max(0, from); x < to; x++)
			for (int y = 0; y < b.getHeight(); y++) {
				int p = b.getPixel(x, y);
				if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
						+ Math.abs(Color.blue(p) - Color.blue(colour)) < 120)
					n++;
			}
		return n;
	}

	@Test
	@Config(qualifiers = "w1000dp-h1000dp") // the floating image keeps 410 px from the right edge
	public void sideMenuCircleLoadingAndFloatingImage() throws Exception {
		RMExpandableListView menu = new RMExpandableListView(activity);
		activity.setContentView(menu);
		menu.createItems(R.drawable.loading, "账户", Arrays.asList(child("1", "银行卡"), child("2", "账单")));
		menu.notifyDataSetChanged();
		menu.createItems(R.drawable.loading, "设置", Arrays.asList(child("3", "关于")));
		menu.notifyDataSetChanged();
		menu.expandGroup(1);
		shadowOf(getMainLooper()).idle();
		assertEquals(3, menu.getChildCount());
		assertEquals("关于", ((TextView) menu.getChildAt(2).findViewById(R.id.text)).getText().toString());
		assertEquals("3", menu.getChildAt(2).getTag());
		assertEquals("账单", ((SideChildItem) menu.getExpandableListAdapter().getChild(0, 1)).getChildName());

		RMCircleLoadingDialog loading = new RMCircleLoadingDialog(activity);
		loading.show();
		assertTrue(loading.getCircleLoadingView().isShown());
		loading.dismiss();

		RelativeLayout layout = new RelativeLayout(activity);
		ImageButton close = new ImageButton(activity);
		layout.addView(new ImageView(activity), 50, 50);
		layout.addView(close);
		activity.setContentView(layout, new ViewGroup.LayoutParams(60, 60));
		new RMFloatImage(activity, null, layout, null, close).floatImage();
		Thread.sleep(2300);
		shadowOf(getMainLooper()).idle();
		assertTrue(layout.getX() > 0 && layout.getX() == layout.getY());
		close.performClick();
		assertEquals(View.GONE, layout.getVisibility());
	}

	private static SideChildItem child(String id, String name) {
		SideChildItem c = new SideChildItem();
		c.setChildId(id);
		c.setChildName(name);
		return c;
	}
}
