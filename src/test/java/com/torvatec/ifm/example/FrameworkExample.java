/*
 * A runnable example rather than a check: it builds a navigation screen, saves a picture of it,
 * and calls each page plugin once, printing what each callback receives. A local HTTP server on a
 * free port answers every request with one fixed JSON reply. Its address is loaded as the server
 * URL so that plugins talking to the server reach it. call() sends an action and JSON argument
 * text to a plugin through CordovaHost, then runs the main looper for about a second so posted
 * results arrive. The server is stopped once the message plugin has been called.
 */
package com.torvatec.ifm.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;

import com.sun.net.httpserver.*;
import com.torvatec.ifm.core.util.PropertiesUtil;
import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.ui.app.RMNavigateActivity;
import com.torvatec.ifm.ui.html.plugin.*;
import com.torvatec.ifm.ui.widget.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.api.*;
import org.apache.cordova.custom.plugin.IntentPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Example (not a test): a navigation activity with two fragments and framework widgets built from
 * XML attributes, then one call into each page plugin through the Cordova stand-in, printing what
 * each callback gets. Saves the screen to target/framework-example.png. Run:
 * mvn -q test -Dtest=FrameworkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameworkExample {
	/**
	 * Builds the first tab's page in code, passing attribute sets made by Robolectric as XML
	 * inflation would pass them.
	 */
	public static class Widgets extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			LinearLayout page = new LinearLayout(getActivity());
			page.setOrientation(LinearLayout.VERTICAL);
			// (Context, AttributeSet) is what inflating <com.torvatec.ifm.ui.widget.RMButton app:cornerStyle="round" .../> calls
			page.addView(new RMAutoCompleteTextView(getActivity(), Robolectric.buildAttributeSet()
					.addAttribute(R.attr.labelText, "姓名").addAttribute(R.attr.required, "true").build()));
			page.addView(new RMCheckBox(getActivity(), Robolectric.buildAttributeSet()
					.addAttribute(R.attr.checkStyle, "dot").addAttribute(android.R.attr.text, "记住我").build()));
			page.addView(new RMButton(getActivity(), Robolectric.buildAttributeSet()
					.addAttribute(R.attr.cornerStyle, "round").addAttribute(android.R.attr.text, "登录").build()));
			((CheckBox) page.getChildAt(1)).setChecked(true);
			return page;
		}
	}

	/**
	 * RMNavigateActivity builds its tabs from these getters; each gives two entries, one per tab,
	 * in the same order.
	 */
	public static class Screen extends RMNavigateActivity {
		public int[] getIconResIds() { return new int[] { R.drawable.loading, R.drawable.ic_launcher }; }
		public String[] getTitles() { return new String[] { "控件", "关于" }; }
		public NaviType getmNaviType() { return NaviType.TAB; }
		public NaviGravity getmNaviGravity() { return NaviGravity.BOTTOM; }
		/**
		 * The second tab is a bare Fragment, which creates no view, so that tab shows no content.
		 */
		public List<Fragment> getBoundFragments() { return Arrays.<Fragment> asList(new Widgets(), new Fragment()); }
	}

	private CordovaHost host;

	private void call(CordovaPlugin plugin, String action, String args) throws Exception {
		// A prefix such as "RMToastPlugin.show -> " makes each printed line name its plugin and
		// action.
		final String name = plugin.getClass().getSimpleName() + "." + action + " -> ";
		host.exec(plugin, action, args, new CallbackContext.Receiver() {
			public void onResult(PluginResult r) { System.out.println(name + r.getStatus() + " " + r.getMessage()); }
		});
		// Idles the main looper 100 times with 10 ms sleeps in between, giving results that other
		// threads post back to the main thread about one second to arrive.
		for (int i = 0; i < 100; i++, Thread.sleep(10))
			shadowOf(getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress to
		// build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// Every path gets this same reply, whatever the request holds.
				byte[] reply = "{\"respCode\":\"0000\",\"balance\":\"12.50\"}".getBytes("UTF-8");
				ex.sendResponseHeaders(200, reply.length);
				ex.getResponseBody().write(reply);
				ex.close();
			}
		});
		server.start();
		PropertiesUtil.load(new ByteArrayInputStream(("http.server.url=http://127.0.0.1:" + server.getAddress().getPort()).getBytes()));

		// setup() runs the activity through create, start and resume so its views exist; the idle
		// then lets posted work finish before drawing.
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		shadowOf(getMainLooper()).idle();
		View decor = screen.getWindow().getDecorView();
		// The decor view's laid-out size sets the picture size; createBitmap throws if either side
		// is zero.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		new File("target").mkdirs();
		OutputStream png = new FileOutputStream("target/framework-example.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("screen saved to target/framework-example.png");

		host = new CordovaHost(screen);
		call(new RMDialogPlugin(), "doubleDialog", "[\"提示\",\"确认支付?\",\"取消\",\"确定\",\"\"]");
		ArrayList<View> ok = new ArrayList<View>();
		// The dialog stays open until a button is pressed, so the test finds the 确定 button by its
		// text and clicks it.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick(); // the user taps 确定
		call(new RMToastPlugin(), "show", "[\"已支付\",\"short\"]");
		// The single argument is a JSON string holding JSON text; with the server still running,
		// the request gets the fixed reply.
		call(new RMHtmlPlugin(), "sendMessage", "[\"{\\\"busCode\\\":\\\"balance\\\"}\"]");
		server.stop(0);
		call(new IntentPlugin(), "callPhone", "[{\"phoneNumber\":\"12345\"}]");
		// getNextStartedActivity returns the intent callPhone started, and its data is printed;
		// the second call below passes a number that is not digits.
		System.out.println("IntentPlugin.callPhone started " + shadowOf(screen).getNextStartedActivity().getData());
		call(new IntentPlugin(), "callPhone", "[{\"phoneNumber\":\"abc\"}]");
		// The first argument is an array of activity class names and the second is JSON text; the
		// started intent is read back to print its target and its data extra.
		call(new RMIntentPlugin(), "pageIntent", "[[\"" + Screen.class.getName() + "\"],\"{}\"]");
		Intent page = shadowOf(screen).getNextStartedActivity();
		System.out.println("RMIntentPlugin.pageIntent opened " + page.getComponent().getShortClassName() + " with data " + page.getStringExtra("data"));
	}
}
