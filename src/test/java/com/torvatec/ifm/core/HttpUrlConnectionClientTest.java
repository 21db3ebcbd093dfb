/*
 * Tests HttpUrlConnectionClient against a JDK HttpServer on a free loopback port. The server's
 * single handler records each request's content type and body, then echoes the body back prefixed
 * with reply:. Two paths differ: /file serves fileBytes as an attachment, and /evil names its
 * attachment with a parent-directory segment. setUp fills fileBytes, starts the server and gives
 * the client an activity; tearDown stops the server. Each test points the client at a path with
 * setServerUrl, makes the call, then checks the recorded request or the returned result.
 */
package com.torvatec.ifm.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torvatec.ifm.core.client.HttpUrlConnectionClient;
import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.iface.IUploadFileProc;
import com.torvatec.ifm.core.iface.abst.AbsDownLoadFileProc;
import com.torvatec.ifm.core.process.bean.DownLoadBean;
import com.torvatec.ifm.core.process.bean.DownLoadRetBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1-3: JSON POST, multipart upload and download against a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class HttpUrlConnectionClientTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	private HttpUrlConnectionClient client = new HttpUrlConnectionClient();
	private String contentType;
	private byte[] body;
	/**
	 * Filled in setUp with i * 7 cut to a byte; 7 is odd, so all 256 byte values appear in the
	 * 3000 bytes.
	 */
	private final byte[] fileBytes = new byte[3000];

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < fileBytes.length; i++)
			fileBytes[i] = (byte) (i * 7);
		// Port 0 lets the system pick a free port, which url() reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				contentType = ex.getRequestHeaders().getFirst("Content-type");
				body = read(ex.getRequestBody());
				String path = ex.getRequestURI().getPath();
				byte[] reply = ("reply:" + new String(body, "UTF-8")).getBytes("UTF-8");
				if (path.equals("/file")) {
					ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"report%20one.txt\"");
					reply = fileBytes;
				} else if (path.equals("/evil")) {
					ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"../evil.txt\"");
				}
				// The length is taken from reply, so the client receives a fixed Content-Length.
				ex.sendResponseHeaders(200, reply.length);
				ex.getResponseBody().write(reply);
				ex.close();
			}
		});
		server.start();
		// The client is given a plain Activity before any call.
		client.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static byte[] read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) != -1;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	@Test
	public void jsonPostReturnsReplyAndRefusedGives999997() throws Exception {
		client.setServerUrl(url("/json"));
		assertEquals("reply:{\"名\":\"值\"}", client.submitProcess("{\"名\":\"值\"}", null));
		assertEquals("application/json;charset=UTF-8", contentType);

		// Binding to port 0 and then closing yields a port with nothing listening, so the
		// connection is refused.
		ServerSocket free = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = free.getLocalPort();
		free.close();
		client.setServerUrl("http://127.0.0.1:" + port + "/");
		FmException refused = null;
		try {
			client.submitProcess("{}", null);
			fail();
		} catch (FmException e) {
			refused = e;
		}
		// a later error with another code leaves the first one's code as it was
		client.setServerUrl("no-scheme");
		try {
			client.submitProcess("{}", null);
			fail();
		} catch (FmException e) {
			assertEquals("999998", e.getErrorCode());
		}
		// The refused connection's 999997 is still held by the first exception.
		assertEquals("999997", refused.getErrorCode());
	}

	@Test
	public void multipartUploadIsParsedAndReportsProgress() throws Exception {
		File a = tmp.newFile("a.bin");
		Files.write(a.toPath(), fileBytes);
		File b = tmp.newFile("b.txt");
		Files.write(b.toPath(), "second".getBytes("UTF-8"));
		final Map<String, Integer> progress = new HashMap<String, Integer>();
		client.setServerUrl(url("/up"));
		client.submitProcess("message", "{\"k\":\"中文\"}", new File[] { a, b }, new IUploadFileProc() {
			@Override
			public void process(File file, long length, int prog) {
				assertEquals(file.length(), length);
				progress.put(file.getName(), prog);
			}
		}, null);

		// The boundary is everything after the first = in the content type.
		assertTrue(contentType.startsWith("multipart/form-data;boundary="));
		String boundary = contentType.substring(contentType.indexOf('=') + 1);
		// ISO-8859-1 maps each byte to one char, so the raw file bytes survive the string split
		// and convert back exactly.
		String s = new String(body, "ISO-8859-1");
		String delim = "--" + boundary + "\r\n";
		String close = "\r\n--" + boundary + "--\r\n";
		assertTrue(s.startsWith(delim));
		assertTrue(s.endsWith(close));
		// Removing the opening and closing delimiters leaves parts joined by CRLF plus the
		// delimiter: two files, then the message field.
		String[] parts = s.substring(delim.length(), s.length() - close.length()).split("\r\n" + delim);
		assertEquals(3, parts.length);
		// File parts are named file0 and file1 in array order.
		assertTrue(parts[0].startsWith("Content-Disposition: form-data; name=\"file0\"; filename=\"a.bin\"\r\n"));
		assertArrayEquals(fileBytes, content(parts[0]).getBytes("ISO-8859-1"));
		assertTrue(parts[1].contains("name=\"file1\"; filename=\"b.txt\""));
		assertEquals("second", content(parts[1]));
		assertTrue(parts[2].startsWith("Content-Disposition: form-data; name=\"message\"\r\n"));
		// The JSON part is sent as UTF-8, so its bytes are decoded as UTF-8 to get 中文 back.
		assertEquals("{\"k\":\"中文\"}", new String(content(parts[2]).getBytes("ISO-8859-1"), "UTF-8"));
		// progress keeps each file's last report, which equals its length: 3000 and 6 bytes.
		assertEquals(Integer.valueOf(3000), progress.get("a.bin"));
		assertEquals(Integer.valueOf(6), progress.get("b.txt"));
	}

	private static String content(String part) {
		// A part's body starts after the blank line that ends its headers.
		return part.substring(part.indexOf("\r\n\r\n") + 4);
	}

	@Test
	public void downloadSavesFileOrReturnsText() throws Exception {
		final File dir = tmp.newFolder("dl");
		// last holds the total and the current count from the latest progress call.
		final int[] last = new int[2];
		AbsDownLoadFileProc proc = new AbsDownLoadFileProc(dir.getPath()) {
			@Override
			public void updateProg(DownLoadBean bean, String fileName, int tot, int cur) {
				last[0] = tot;
				last[1] = cur;
			}

			@Override
			public String getSaveFileName(DownLoadBean bean) {
				return null;
			}
		};
		client.setServerUrl(url("/file"));
		DownLoadRetBean ret = client.downLoadFile("{\"id\":1}", proc, null);
		assertTrue(ret.isSuccess());
		assertEquals(new File(dir, "report one.txt"), ret.getDownLoadFile());
		assertArrayEquals(fileBytes, Files.readAllBytes(ret.getDownLoadFile().toPath()));
		// The final progress call reports all 3000 bytes.
		assertArrayEquals(new int[] { 3000, 3000 }, last);

		client.setServerUrl(url("/text"));
		ret = client.downLoadFile("{\"id\":2}", proc, null);
		// A reply without an attachment is not treated as a file: isSuccess is false and the text
		// comes back as the message.
		assertFalse(ret.isSuccess());
		assertEquals("reply:{\"id\":2}", ret.getRetMessage());

		client.setServerUrl(url("/evil"));
		try {
			client.downLoadFile("{}", proc, null);
			fail();
		} catch (FmException e) {
			// A name containing ../ ends in FmException, and nothing is written in the folder
			// above dl.
			assertFalse(new File(dir.getParentFile(), "evil.txt").exists());
		}
	}
}
