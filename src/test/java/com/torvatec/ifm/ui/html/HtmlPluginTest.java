package com.torvatec.ifm.ui.html;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torvatec.ifm.core.process.bean.DownLoadFileProcBean;
import com.torvatec.ifm.core.process.bean.UploadFileProcBean;
import com.torvatec.ifm.core.util.CoreUtil;
import com.torvatec.ifm.core.util.PropertiesUtil;
import com.torvatec.ifm.ui.app.RMActivityBase;
import com.torvatec.ifm.ui.html.intercept.AbsHtmlIntercept;
import com.torvatec.ifm.ui.html.plugin.RMHtmlPlugin;
import com.torvatec.ifm.ui.html.util.HtmlUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaHost;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: RMHtmlPlugin's send, submit and download tasks against a loopback server, with an interceptor. */
@RunWith(RobolectricTestRunner.class)
public class HtmlPluginTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	private final List<String> events = new ArrayList<String>();

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) != -1;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	@Test
	public void sendSubmitAndDownloadReachTheServerAndThePage() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String body = new String(read(ex.getRequestBody()), "UTF-8");
				byte[] reply = ("{\"got\":" + body.length() + ",\"token\":\"" + ex.getRequestHeaders().getFirst("X-Token") + "\"}")
						.getBytes("UTF-8");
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
		PropertiesUtil.load(new ByteArrayInputStream(("http.server.url=http://127.0.0.1:" + server.getAddress().getPort()
				+ "/page\niFinMobile.download.file.defsavepath=" + dl.getPath()).getBytes("UTF-8")));
		Field process = CoreUtil.class.getDeclaredField("coreProcess"); // built once from the settings
		process.setAccessible(true);
		process.set(null, null);

		RMActivityBase activity = Robolectric.buildActivity(RMActivityBase.class).setup().get();
		CordovaHost host = new CordovaHost(activity);
		HtmlUtil.addHtmlIntercept("c1", new AbsHtmlIntercept() {
			public void downLoadFileProg(DownLoadFileProcBean bean) {
				events.add("down");
			}

			public void uploadFileProg(UploadFileProcBean bean) {
				events.add("up");
			}

			public void execBefore() {
				events.add("before:" + getBean().getReqMessage());
			}

			public String execException(int flag, String msg, Throwable e) {
				return null;
			}

			public String execAfter(int flag, String result) {
				events.add("after:" + flag);
				return null;
			}
		});
		File f = tmp.newFile("up.bin");
		Files.write(f.toPath(), new byte[3000]);

		String sent = call(host, "sendMessage", "[\"{\\\"q\\\":1}\",[],\"c1\",\"{\\\"X-Token\\\":\\\"t1\\\"}\"]");
		assertEquals("[0,\"{\\\"got\\\":7,\\\"token\\\":\\\"t1\\\"}\"]", sent);
		JSONArray submitted = new JSONArray(call(host, "submitForm", "[\"{}\",[\"file://" + f.getPath() + "\"],\"c1\"]"));
		assertEquals(0, submitted.getInt(0));
		assertTrue(submitted.getString(1).contains("\"token\":\"null\""));
		JSONArray saved = new JSONArray(call(host, "downLoadFile", "[\"{\\\"file\\\":1}\",[],\"c1\"]"));
		assertEquals(0, saved.getInt(0));
		assertEquals(dl, new File(saved.getString(1)).getParentFile());
		assertEquals(2500, new File(saved.getString(1)).length());
		assertEquals("[before:{\"q\":1}, after:0, before:{}, up, up, up, after:0, before:{\"file\":1}, down, down, down, after:0]",
				events.toString());
	}

	private String call(CordovaHost host, String action, String args) throws InterruptedException {
		final String[] result = new String[1];
		host.exec(new RMHtmlPlugin(), action, args, new CallbackContext.Receiver() {
			@Override
			public void onResult(PluginResult r) {
				result[0] = r.getStatus() + ":" + r.getMessage();
			}
		});
		for (int i = 0; i < 500 && result[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(result[0], result[0].startsWith("OK:"));
		return result[0].substring(3);
	}
}
