/*
 * Drives the page plugins on a Robolectric activity and checks what reaches the user and the page:
 * dialogs, toasts and started activities, HTTP traffic to a local server, and message beans found
 * by code. Every plugin call goes through exec, which runs it on a CordovaHost, appends each
 * PluginResult to the shared results list as STATUS:message (with + when the callback is kept),
 * and idles the main looper so posted UI work runs. The tests compare the whole results list in
 * order, so the number and order of exec calls fix the expected strings. The HTTP test points the
 * settings at a loopback server and clears CoreUtil's cached process before and after, so its
 * settings neither come from nor leak into other tests.
 */
package com.torvatec.ifm.ui.html;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torvatec.ifm.core.process.bean.DownLoadFileProcBean;
import com.torvatec.ifm.core.process.bean.UploadFileProcBean;
import com.torvatec.ifm.core.util.CoreUtil;
import com.torvatec.ifm.core.util.PropertiesUtil;
import com.torvatec.ifm.ui.app.RMActivityBase;
import com.torvatec.ifm.ui.html.intercept.AbsHtmlIntercept;
import com.torvatec.ifm.ui.html.plugin.RMDialogPlugin;
import com.torvatec.ifm.ui.html.plugin.RMHtmlPlugin;
import com.torvatec.ifm.ui.html.plugin.RMIntentPlugin;
import com.torvatec.ifm.ui.html.plugin.RMToastPlugin;
import com.torvatec.ifm.ui.html.util.HtmlUtil;
import com.torvatec.ifm.ui.widget.RMAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaHost;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.apache.cordova.custom.api.MessageApi;
import org.apache.cordova.custom.api.MessageBeanManager;
import org.apache.cordova.custom.api.MessageEntry;
import org.apache.cordova.custom.api.MessageResponse;
import org.apache.cordova.custom.plugin.IntentPlugin;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The page plugins through the Cordova stand-in; html tasks against a loopback server; message beans. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	/**
	 * Holds the upload file and the download folder; JUnit deletes both after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Every result of every exec in the current test; JUnit makes a new instance per test method,
	 * so each test starts with an empty list.
	 */
	private final List<String> results = new ArrayList<String>();
	private RMActivityBase activity;
	private CordovaHost host;

	/**
	 * Must run before exec: setup() takes the activity through create, start and resume, and the
	 * host wraps it. The HTTP test calls it only after loading its settings.
	 */
	private void start() {
		activity = Robolectric.buildActivity(RMActivityBase.class).setup().get();
		host = new CordovaHost(activity);
	}

	/** Runs the call, waits for its first result (if wait) and returns the latest dialog. */
	private Dialog exec(CordovaPlugin plugin, String action, String args, boolean wait) throws Exception {
		// The count before the call lets the wait loop see when the first new result arrives.
		int before = results.size();
		host.exec(plugin, action, args, new CallbackContext.Receiver() {
			// For example, a single-choice list click that keeps the callback is recorded as
			// OK:2+.
			public void onResult(PluginResult r) { results.add(r.getStatus() + ":" + r.getMessage() + (r.getKeepCallback() ? "+" : "")); }
		});
		// With wait, polls up to 500 times with 10 ms sleeps (about 5 s) for a result sent from a
		// worker thread, idling the looper each time so posted callbacks run. Without wait the
		// loop never runs. On timeout it goes on without failing and the later assertions catch
		// it.
		for (int i = 0; i < 500 && wait && results.size() == before; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		// Idles once more so a dialog shown by the call is in place; if the call shows none,
		// getLatestDialog still returns the one from an earlier call.
		shadowOf(getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Depth first, trying children in order before the view itself, so a matching descendant wins
	 * over a matching parent; returns null when nothing in the tree matches.
	 */
	private static <T extends View> T find(View v, Class<T> cls) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), cls);
			if (t != null)
				return t;
		}
		return cls.isInstance(v) ? cls.cast(v) : null;
	}

	private static void click(Dialog d, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// Android matches views whose text contains the label, ignoring case; the first match is
		// clicked, and an empty list throws IndexOutOfBoundsException, failing the test.
		d.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void dialogsToastsAndPageIntent() throws Exception {
		start();
		RMDialogPlugin dialogs = new RMDialogPlugin();
		// With loading as the fourth argument the dialog holds an ImageView; clicking 好 closes it
		// and adds OK:好, the first expected result.
		Dialog d = exec(dialogs, "singleDialog", "[\"提示\",\"已保存\",\"好\",\"loading\"]", false);
		assertTrue(d instanceof RMAlertDialog);
		assertNotNull(find(d.getWindow().getDecorView(), ImageView.class));
		click(d, "好");
		assertFalse(d.isShowing());
		// Two- and three-button dialogs report the clicked button's label: OK:否 and then OK:中.
		click(exec(dialogs, "doubleDialog", "[\"t\",\"m\",\"是\",\"否\",\"\"]", false), "否");
		click(exec(dialogs, "threeDialog", "[\"t\",\"m\",\"左\",\"中\",\"右\",\"\"]", false), "中");
		d = exec(dialogs, "listDialog", "[\"t\",\"m\",\"关闭\",[\"甲\",\"乙\"],\"\"]", false);
		// Clicking row 1 reports its position, OK:1, and closes the dialog.
		find(d.getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
		assertFalse(d.isShowing());
		// The single-choice list starts checked at row 0; clicking row 2 moves the check and
		// reports OK:2+ with the callback kept, and only the 确定 button ends the call with OK:确定.
		d = exec(dialogs, "listSingleDialog", "[\"t\",\"m\",\"确定\",[\"甲\",\"乙\",\"丙\"],\"\"]", false);
		ListView list = find(d.getWindow().getDecorView(), ListView.class);
		assertEquals(0, list.getCheckedItemPosition());
		list.performItemClick(null, 2, 2);
		assertEquals(2, list.getCheckedItemPosition());
		click(d, "确定");

		// Each toast call adds one OK:null; these are the first two of the three OK:null results
		// expected below.
		exec(new RMToastPlugin(), "show", "[\"你好\",\"long\"]", false);
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		exec(new RMToastPlugin(), "showImage", "[\"图\",\"short\",\"\",\"loading\"]", false);
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		// The image toast's view is a TextView with a drawable in the top slot (the array order is
		// left, top, right, bottom).
		assertNotNull(((TextView) ShadowToast.getLatestToast().getView()).getCompoundDrawables()[1]);

		IntentPlugin phone = new IntentPlugin();
		// callPhone starts a tel: activity and adds no result yet; its result comes only when
		// onActivityResult is called, here giving the third OK:null.
		exec(phone, "callPhone", "[{\"phoneNumber\":\"12345\"}]", false);
		assertEquals("tel:12345", shadowOf(activity).getNextStartedActivity().getDataString());
		phone.onActivityResult(0, Activity.RESULT_OK, null); // the host hands back the call's result
		exec(phone, "callPhone", "[{\"phoneNumber\":\"12345\"}]", false);
		// RESULT_CANCELED ends the second call with ERROR:未知错误1.
		phone.onActivityResult(0, Activity.RESULT_CANCELED, null);
		// A number that is not digits gives ERROR:abc不是有效的电话号码。
		exec(new IntentPlugin(), "callPhone", "[{\"phoneNumber\":\"abc\"}]", false);
		// Args are a one-element array holding the target class name, then a JSON string whose
		// escapes give the extra {"id":5}. A successful pageIntent adds no result.
		exec(new RMIntentPlugin(), "pageIntent", "[[\"" + RMActivityBase.class.getName() + "\"],\"{\\\"id\\\":5}\"]", false);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(RMActivityBase.class.getName(), started.getComponent().getClassName());
		assertEquals("{\"id\":5}", started.getStringExtra("data"));
		assertTrue(activity.isFinishing());
		// An unknown class name gives ERROR:处理异常, the last of the twelve results.
		exec(new RMIntentPlugin(), "pageIntent", "[[\"no.Such\"],\"\"]", false);
		assertEquals("[OK:好, OK:否, OK:中, OK:1, OK:2+, OK:确定, OK:null, OK:null, OK:null, ERROR:未知错误1, ERROR:abc不是有效的电话号码。, ERROR:处理异常]", results.toString());
	}

	@Test
	public void sendSubmitAndDownloadReachTheServerAndThePage() throws Exception {
		// Port 0 lets the system pick a free port, which is read back with getAddress when the URL
		// is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// ISO-8859-1 maps each byte to one character, so body.length() equals the byte
				// count; the \A delimiter makes next() return the whole body.
				String body = new java.util.Scanner(ex.getRequestBody(), "ISO-8859-1").useDelimiter("\\A").next();
				// Echoes the body length and the X-Token header; getFirst returns null for a
				// missing header, so the reply then holds "null".
				byte[] reply = ("{\"got\":" + body.length() + ",\"token\":\"" + ex.getRequestHeaders().getFirst("X-Token") + "\"}").getBytes("UTF-8");
				// A body naming "file" gets an attachment reply of 2500 zero bytes instead of the
				// JSON, which the download assertions check as the saved file's size.
				if (body.contains("\"file\"")) {
					ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"a.txt\"");
					reply = new byte[2500];
				}
				ex.sendResponseHeaders(200, reply.length);
				ex.getResponseBody().write(reply);
				ex.close();
			}
		});
		server.start();
		File dl = tmp.newFolder("dl");
		// The server URL and the default download folder come from these properties; they are
		// loaded before start() and before the process is rebuilt.
		PropertiesUtil.load(new ByteArrayInputStream(("http.server.url=http://127.0.0.1:" + server.getAddress().getPort()
				+ "/page\niFinMobile.download.file.defsavepath=" + dl.getPath()).getBytes("UTF-8")));
		Field process = CoreUtil.class.getDeclaredField("coreProcess"); // built once from the settings
		process.setAccessible(true);
		// Clearing the static field makes the next use build a process from the properties just
		// loaded.
		process.set(null, null);
		start();
		final List<String> events = new ArrayList<String>();
		// Registered under c1, the key every call below passes as its third argument, so this
		// intercept logs each call's request text, progress and end flag into events.
		HtmlUtil.addHtmlIntercept("c1", new AbsHtmlIntercept() {
			public void downLoadFileProg(DownLoadFileProcBean bean) { events.add("down:" + bean.getCur() + "/" + bean.getTot()); }
			public void uploadFileProg(UploadFileProcBean bean) { events.add("up:" + bean.getProgress() + "/" + bean.getLength()); }
			public void execBefore() { events.add("before:" + getBean().getReqMessage()); }
			public String execException(int flag, String msg, Throwable e) { return null; }
			public String execAfter(int flag, String result) {
				events.add("after:" + flag);
				return null;
			}
		});
		File f = tmp.newFile("up.bin");
		OutputStream out = new FileOutputStream(f);
		// 3000 bytes: upload progress steps to 1024, 2048 and 3000, and the multipart body the
		// server counts stays a four-digit number starting with 3.
		out.write(new byte[3000]);
		out.close();

		RMHtmlPlugin html = new RMHtmlPlugin();
		// wait is true because these calls answer from a worker thread. Args are the message JSON,
		// no files (null), the intercept key and a headers JSON, so the request carries X-Token:
		// t1.
		exec(html, "sendMessage", "[\"{\\\"q\\\":1}\",null,\"c1\",\"{\\\"X-Token\\\":\\\"t1\\\"}\"]", true);
		exec(html, "submitForm", "[\"{}\",[\"file://" + f.getPath() + "\"],\"c1\"]", true);
		exec(html, "downLoadFile", "[\"{\\\"file\\\":1}\",[],\"c1\"]", true);
		// The server, the cached process and the save path are reset before any assertion, so a
		// failing assertion cannot leave this test's settings for later tests.
		server.stop(0);
		process.set(null, null); // later users get a process from their own settings
		// Replaces the default save path with an empty one, so the temporary download folder is
		// not used after this test.
		PropertiesUtil.load(new ByteArrayInputStream("iFinMobile.download.file.defsavepath=".getBytes()));
		// The body {"q":1} is 7 bytes, hence got:7; the result is the array [flag 0, reply text].
		assertEquals("OK:[0,\"{\\\"got\\\":7,\\\"token\\\":\\\"t1\\\"}\"]", results.get(0));
		// substring(3) drops the OK: prefix so the [flag, reply] array can be parsed.
		JSONArray submitted = new JSONArray(results.get(1).substring(3));
		assertEquals(0, submitted.getInt(0));
		assertTrue(submitted.getString(1).matches("\\{\"got\":3[0-9]{3},\"token\":\"null\"\\}"));
		assertTrue(results.get(2).startsWith("OK:[0,"));
		JSONArray saved = new JSONArray(results.get(2).substring(3));
		// Element 1 is the saved file's path: it lies in the configured folder and holds all 2500
		// bytes.
		assertEquals(dl, new File(saved.getString(1)).getParentFile());
		assertEquals(2500, new File(saved.getString(1)).length());
		// Progress comes in 1024-byte steps and ends at the exact length: 2500 gives 1024, 2048,
		// 2500. Each call logs before first and after last, always with flag 0.
		assertEquals("[before:{\"q\":1}, after:0, before:{}, up:1024/3000, up:2048/3000, up:3000/3000, after:0, before:{\"file\":1}, "
				+ "down:1024/2500, down:2048/2500, down:2500/2500, after:0]",
				events.toString());
	}

	/**
	 * Answers echo: followed by the request's v field; {"code":"e","v":"好"} gives echo:好.
	 */
	public static class Echo extends MessageApi {
		public String execute(String json) throws Exception { return "echo:" + new JSONObject(json).getString("v"); }
	}

	@Test
	public void messageResponseRunsTheRegisteredBean() throws Exception {
		// Building the manager fills the static entry map; on this bare activity it finds no
		// entries.
		new MessageBeanManager(Robolectric.buildActivity(Activity.class).get());
		assertTrue(MessageBeanManager.getEntries().isEmpty());
		assertEquals(1, ShadowLog.getLogsForTag("MessageBeanManager").size()); // only the start-up line, no "missing"
		// Entries go straight into the static map, keyed by code, each naming the class to run.
		MessageBeanManager.getEntries().put("e", new MessageEntry("e", Echo.class.getName()));
		MessageBeanManager.getEntries().put("s", new MessageEntry("s", String.class.getName()));
		assertEquals("echo:好", MessageResponse.getMessageResponse("{\"code\":\"e\",\"v\":\"好\"}"));
		// A class that does not extend MessageApi gives 需要继承MessageApi; an unknown code gives
		// code不存在.
		assertEquals("需要继承MessageApi", MessageResponse.getMessageResponse("{\"code\":\"s\"}"));
		assertEquals("code不存在", MessageResponse.getMessageResponse("{\"code\":\"x\"}"));
	}
}
