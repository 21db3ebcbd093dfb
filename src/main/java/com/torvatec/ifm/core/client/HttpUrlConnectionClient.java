/*
 * Sends POST requests over HttpURLConnection to one configured server URL and returns what the
 * server sends back. A request can be plain JSON text, a multipart upload of files with an
 * optional text field, or a file download passed to a caller-supplied handler. init loads the URL,
 * timeouts, charset and optional SSL helper from system properties, and the setters can change
 * them afterwards. Each public send path builds a header map, computes a body length and calls one
 * of three process overloads. Each overload gets a configured connection from getUrlConnection,
 * writes the body, closes the request stream and then reads the response.
 */
package com.torvatec.ifm.core.client;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.iface.IDownLoadFileProc;
import com.torvatec.ifm.core.iface.IUploadFileProc;
import com.torvatec.ifm.core.iface.abst.AbsCommunication;
import com.torvatec.ifm.core.iface.abst.AbsSSLProcess;
import com.torvatec.ifm.core.log.FmLog;
import com.torvatec.ifm.core.log.FmLogFactory;
import com.torvatec.ifm.core.process.bean.DownLoadBean;
import com.torvatec.ifm.core.process.bean.DownLoadRetBean;
import com.torvatec.ifm.core.runnable.FmUploadFileRunnable;
import com.torvatec.ifm.core.util.ClassUtil;
import com.torvatec.ifm.core.util.FileUtil;
import com.torvatec.ifm.core.util.FmConstants;
import com.torvatec.ifm.core.util.FmUtil;
import com.torvatec.ifm.core.util.PropertiesUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUrlConnectionClient extends AbsCommunication {

	private String serverUrl;
	/**
	 * Connection timeout in seconds; getUrlConnection multiplies it by 1000, so the default 60
	 * becomes 60000 ms.
	 */
	private int connTimeout = 60;
	/**
	 * Read timeout in seconds, converted the same way, so the default 30 allows 30000 ms of
	 * waiting on each response read.
	 */
	private int soTimeout = 30;
	/**
	 * Used to encode outgoing text and to decode response bytes, and also sent in the Content-type
	 * header of JSON posts.
	 */
	private String charset = "UTF-8";
	private FmLog log = FmLogFactory.getFmLog(HttpUrlConnectionClient.class);
	/**
	 * Optional; when set, its initSSL runs before every connection is opened, not once per client.
	 */
	private AbsSSLProcess SSLProcess;

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public int getConnTimeout() {
		return connTimeout;
	}

	public void setConnTimeout(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public int getSoTimeout() {
		return soTimeout;
	}

	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	@Override
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public AbsSSLProcess getSSLProcess() {
		return SSLProcess;
	}

	public void setSSLProcess(AbsSSLProcess process) {
		this.SSLProcess = process;
	}

	@Override
	public void init() throws FmException {
		serverUrl = PropertiesUtil.getSysProValue("http.server.url");
		String conntimeout = PropertiesUtil.getSysProValue(
				"http.server.conntimeout", "60");
		// A non-numeric value makes Integer.parseInt throw NumberFormatException, which leaves
		// init unwrapped because only FmException is declared.
		connTimeout = Integer.parseInt(conntimeout);

		String sotimeout = PropertiesUtil.getSysProValue(
				"http.server.sotimeout", "30");
		soTimeout = Integer.parseInt(sotimeout);

		charset = PropertiesUtil.getSysProValue("http.server.charset",
				"UTF-8");

		String sslProcessStr = PropertiesUtil
				.getSysProValue("http.server.ssl.process");

		// The SSL helper is created by class name only when the property is not blank; otherwise
		// any helper set earlier through setSSLProcess is kept.
		if (FmUtil.isNotBlank(sslProcessStr)) {
			SSLProcess = ClassUtil.getInstance(sslProcessStr,
					AbsSSLProcess.class);
		}
	}

	@Override
	public String submitProcess(String message, Map<String, String> map)
			throws FmException {
		try {
			// A null message is posted as an empty body.
			if (message == null)
				message = "";
			ByteArrayInputStream stream = new ByteArrayInputStream(
					message.getBytes(charset));
			Map<String, String> contentType = new HashMap<String, String>();
			// The caller's entries are put after this one, so a key spelled exactly Content-type
			// replaces the JSON default.
			contentType.put("Content-type", "application/json;charset="
					+ charset);
			if (map != null) {
				contentType.putAll(map);
			}
			// The length decides the streaming mode in getUrlConnection; when positive it must
			// equal the byte count of message in charset, because fixed-length mode fails the
			// request on any other count.
			int contentLength = HttpClientUtil.getContentLength(message);
			log.info("send httpHead [" + contentType.toString() + "]");
			log.info("send [" + serverUrl + "] message[" + message
					+ "],contentLength[" + contentLength + "]");
			byte[] buffer = process(stream, contentType, contentLength);
			return new String(buffer, charset);
		} catch (FmException e) {
			log.error(e);
			throw e;
		} catch (Exception e) {
			log.error("HttpUrlConnection send message[" + message + "] exception!", e);
			throw new FmException("999997");
		}
	}

	@Override
	public String submitProcess(String[] files, IUploadFileProc uploadProc,
								Map<String, String> map) throws FmException {
		// Delegates with no text field; with null or empty files it ends in the plain JSON post of
		// a null textValue, which goes out as an empty body.
		return submitProcess(null, null, files, uploadProc, map);
	}

	@Override
	public String submitProcess(File[] files, IUploadFileProc uploadProc,
								Map<String, String> map) throws FmException {
		return submitProcess(null, null, files, uploadProc, map);
	}

	@Override
	public String submitProcess(String textName, String textValue,
								String[] files, IUploadFileProc uploadProc, Map<String, String> map)
			throws FmException {
		File[] fp = null;
		// Each path is resolved through FileUtil.getRealPath before a File is built; a null or
		// empty array leaves fp null, which the File[] overload treats as having no files.
		if (files != null && files.length != 0) {
			fp = new File[files.length];
			for (int i = 0; i < files.length; i++) {
				String path = FileUtil.getRealPath(files[i]);
				log.info(files[i] + " convert:" + path);
				fp[i] = new File(path);
			}
		}
		return submitProcess(textName, textValue, fp, uploadProc, map);
	}

	@Override
	public String submitProcess(String textName, String textValue, File[] files,
								IUploadFileProc uploadProc, Map<String, String> map)
			throws FmException {
		String message = null;
		Map<String, String> head = new HashMap<String, String>();
		// Without files no form is built: only textValue is posted as JSON, and textName is
		// dropped.
		if (files == null || files.length <= 0) {
			message = submitProcess(textValue, map);
		} else {
			try {
				// One random value feeds the Content-type header, the length count and the body
				// writer, so all three describe the same boundary for this request.
				String boundaryRandom = HttpClientUtil.getBoundaryRandom();
				head.put(
						"Content-type",
						"multipart/form-data;boundary="
								+ HttpClientUtil.getBoundary(false,
								boundaryRandom));
				if (map != null) {
					head.putAll(map);
				}

				// The text part and all files are counted before anything is written; with a
				// positive result the files must not change size before the upload, or the written
				// byte count will not match.
				int contentLength = HttpClientUtil.getContentLength(textName,
						textValue, boundaryRandom, files);
				log.info("submit [" + serverUrl + "] message and file,contentLength["
						+ contentLength + "]");
				byte[] buffer = process(textName, textValue, files, head,
						boundaryRandom, contentLength, uploadProc);
				message = new String(buffer, charset);
			} catch (FmException e) {
				log.error(e);
				throw e;
			} catch (Exception e) {
				log.error(
						"HttpUrlConnection submit form exception!",
						e);
				throw new FmException("999997");
			}
		}
		return message;
	}

	/**
	 * Builds a POST connection to serverUrl without connecting it; map must be non-null because
	 * its entries are iterated, and every caller passes one.
	 */
	private HttpURLConnection getUrlConnection(Map<String, String> map,
											   int contentLength) throws FmException {
		try {
			HttpURLConnection urlConnection = null;
			if (SSLProcess != null) {
				SSLProcess.initSSL();
			}
			URL url = new URL(serverUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(connTimeout * 1000);
			urlConnection.setReadTimeout(soTimeout * 1000);
			// A positive contentLength, for example 1024, fixes the body at exactly 1024 bytes and
			// makes the connection send that Content-Length.
			if (contentLength > 0) {
				urlConnection.setFixedLengthStreamingMode(contentLength);
			} else {
				// length unknown: stream the body in 1 MB chunks
				int chunkLength = 1024 * 1024;
				urlConnection.setChunkedStreamingMode(chunkLength);
			}

			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Cache-Control", "no-cache");
			urlConnection.setRequestProperty("Charsert", charset);
			// Asks the server to close after the response, matching the disconnect that each
			// process method performs in finally.
			urlConnection.setRequestProperty("connection", "close");
			// Caller entries are added last with addRequestProperty, which appends instead of
			// replacing, so a key already set above can be sent with two values.
			for (Map.Entry<String, String> e : map.entrySet()) {
				urlConnection.addRequestProperty(e.getKey(), e.getValue());
			}

			return urlConnection;
		} catch (Exception e) {
			e.printStackTrace();
			throw new FmException("999998");
		}
	}

	/**
	 * Writes a multipart body straight to the connection in this order: one part per file, named
	 * file0, file1 and so on, then the optional text part, then the closing boundary, and finally
	 * reads the whole response into memory. When positive, baseLength must already cover all of
	 * these bytes.
	 */
	private byte[] process(String textName, String textValue, File[] files,
						   Map<String, String> map, String boundaryRandom, int baseLength,
						   IUploadFileProc uploadProc) throws FmException {
		HttpURLConnection urlConnection = null;
		OutputStream requestOut = null;
		BufferedInputStream responseIn = null;
		ByteArrayOutputStream responseOut = null;

		String boundary = "--" + HttpClientUtil.getBoundary(false, boundaryRandom);// 分隔行: "--" + 边界

		try {
			urlConnection = getUrlConnection(map, baseLength);
			urlConnection.connect();

			requestOut = new DataOutputStream(urlConnection.getOutputStream());

			int bytes = 0;
			byte[] buf = new byte[1024];

			long fileTotalLength = 0;
			DataInputStream dis = null;

			// files is used without a null check; the only caller comes here only with a non-empty
			// array.
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				// The total size is read once per file so each progress callback can report
				// against it.
				fileTotalLength = HttpClientUtil.getFileLength(file);
				int progress = 0;
				dis = new DataInputStream(new FileInputStream(file));

				requestOut.write(boundary.getBytes());
				requestOut.write(FmConstants.CRLF);
				requestOut.write(HttpClientUtil.getContentDisposition(
						"file" + i, file.getName(), boundary)
						.getBytes());
				requestOut.write(FmConstants.CRLF);
				requestOut.write(HttpClientUtil.getFormContentType(
						"application/octet-stream").getBytes());
				requestOut.write(FmConstants.CRLF);
				requestOut.write(FmConstants.CRLF);

				// Progress counts up within the current file: a 2500-byte file reports 1024, 2048
				// and 2500, each posted through runOnUiThread of the object from
				// getCurrentActivity, and only when uploadProc is non-null.
				while ((bytes = dis.read(buf, 0, 1024)) != -1) {
					requestOut.write(buf, 0, bytes);
					progress += bytes;
					if (uploadProc != null)
						getCurrentActivity().runOnUiThread(
								new FmUploadFileRunnable(uploadProc, file,
										fileTotalLength, progress));
				}

				// The CRLF ends the file data so the next boundary begins on its own line.
				requestOut.write(FmConstants.CRLF);
				requestOut.flush();
				dis.close();
			}

			// The text part is written only for a non-empty textName; an empty or null textValue
			// still produces a part with an empty body.
			if (textName != null && textName.length() > 0) {
				requestOut.write(boundary.getBytes());
				requestOut.write(FmConstants.CRLF);
				requestOut.write(HttpClientUtil.getContentDisposition(textName,
						null, boundary).getBytes());
				requestOut.write(FmConstants.CRLF);
				requestOut.write(HttpClientUtil.getFormContentType(
						"application/plain").getBytes());
				requestOut.write(FmConstants.CRLF);
				requestOut.write(FmConstants.CRLF);

				// 文本数据
				if (textValue != null && textValue.length() > 0) {
					InputStream jsonStream = new ByteArrayInputStream(
							textValue.getBytes(charset));
					while ((bytes = jsonStream.read(buf, 0, 1024)) != -1) {
						requestOut.write(buf, 0, bytes);
					}
					jsonStream.close();
				} else {
					requestOut.write("".getBytes());
				}
				requestOut.write(FmConstants.CRLF);
				requestOut.flush();
			}

			// getBoundary with true gives the closing boundary line that ends the multipart body.
			requestOut.write(HttpClientUtil.getBoundary(true, boundaryRandom)
					.getBytes());
			requestOut.write(FmConstants.CRLF);

			requestOut.flush();
			// The request stream is closed before getInputStream so the body is complete before
			// the response is read.
			requestOut.close();

			responseIn = new BufferedInputStream(
					urlConnection.getInputStream());
			responseOut = new ByteArrayOutputStream();
			while ((bytes = responseIn.read(buf, 0, 1024)) != -1) {
				responseOut.write(buf, 0, bytes);
			}
			responseOut.flush();

			return responseOut.toByteArray();
		} catch (FmException e) {
			log.error(e);
			throw e;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new FmException("999997");
		} finally {
			// Cleanup errors are swallowed so they cannot replace the returned bytes or the
			// exception already being thrown.
			try {
				if (requestOut != null) {
					requestOut.close();
				}
				if (responseOut != null) {
					responseOut.close();
				}
				if (responseIn != null) {
					responseIn.close();
				}

				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Posts the bytes of requestIn as the whole body and returns the full response; requestIn is
	 * closed here in finally, so the caller hands over ownership of it.
	 */
	private byte[] process(InputStream requestIn, Map<String, String> map,
						   int contentLength) throws FmException {
		HttpURLConnection urlConnection = null;
		OutputStream requestOut = null;
		BufferedInputStream responseIn = null;
		ByteArrayOutputStream responseOut = null;

		try {
			urlConnection = getUrlConnection(map, contentLength);
			urlConnection.connect();

			requestOut = urlConnection.getOutputStream();

			int bytes = 0;
			byte[] buf = new byte[1024];
			while ((bytes = requestIn.read(buf, 0, 1024)) != -1) {
				requestOut.write(buf, 0, bytes);
				// Each 1024-byte chunk is flushed as soon as it is written.
				requestOut.flush();
			}
			requestOut.close();

			responseIn = new BufferedInputStream(
					urlConnection.getInputStream());
			responseOut = new ByteArrayOutputStream();

			while ((bytes = responseIn.read(buf, 0, 1024)) != -1) {
				responseOut.write(buf, 0, bytes);
			}
			responseOut.flush();

			return responseOut.toByteArray();
		} catch (FmException e) {
			log.error(e);
			throw e;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new FmException("999997");
		} finally {
			try {
				if (requestOut != null) {
					requestOut.close();
				}
				if (responseOut != null) {
					responseOut.close();
				}
				if (responseIn != null) {
					responseIn.close();
				}
				if (requestIn != null) {
					requestIn.close();
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Takes everything after the last case-insensitive filename= in the header and removes all
	 * single and double quotes, so attachment; filename="a.txt" gives a.txt. Any text after the
	 * name, such as a later parameter, is kept. A blank header or an empty result throws
	 * FmException 999997.
	 */
	private String getFileName(String header) throws FmException {
		String filename = null;
		if (FmUtil.isNotBlank(header)) {
			String key = "filename=";
			String lowerHeader = header.toLowerCase();
			int index = lowerHeader.lastIndexOf(key);
			if (index >= 0) {
				filename = header.substring(index + key.length());
			}
		}

		if (filename != null) {
			filename = filename.replace("\"", "");
			filename = filename.replace("\'", "");
		}

		if (FmUtil.isNotBlank(filename)) {
			return filename;
		} else {
			throw new FmException("999997");
		}
	}

	/**
	 * Posts requestIn like the plain overload, then branches on Content-Disposition: when that
	 * header is present the response is treated as a file, otherwise as a text message returned in
	 * a failed result.
	 */
	private DownLoadRetBean process(InputStream requestIn,
									Map<String, String> map, IDownLoadFileProc downloadProc,
									int contentLength) throws FmException {

		DownLoadRetBean downLoadRetBean = null;
		HttpURLConnection urlConnection = null;
		OutputStream requestOut = null;
		ByteArrayOutputStream responseOut = null;

		try {
			urlConnection = getUrlConnection(map, contentLength);
			urlConnection.connect();

			requestOut = urlConnection.getOutputStream();

			int bytes = 0;
			byte[] buf = new byte[1024];

			while ((bytes = requestIn.read(buf, 0, 1024)) != -1) {
				requestOut.write(buf, 0, bytes);
				requestOut.flush();
			}
			requestOut.close();

			String headerField = urlConnection
					.getHeaderField("Content-Disposition");
			if (headerField != null && headerField.trim().length() != 0) {
				String fileName = getFileName(headerField);

				// The stream is usable only while downloadProc.process runs, because finally
				// disconnects the connection as soon as this method returns.
				BufferedInputStream responseIn = new BufferedInputStream(
						urlConnection.getInputStream());
				DownLoadBean downLoadBean = new DownLoadBean();
				downLoadBean.setIn(responseIn);
				downLoadBean.setFileName(fileName);
				downLoadBean.setContentLength(urlConnection.getContentLength());
				downLoadBean.setResponseCode(urlConnection.getResponseCode());
				downLoadBean.setHeaderFields(urlConnection.getHeaderFields());
				downLoadBean.setCurrentActivity(getCurrentActivity());

				// A null File from the handler is reported as a failed result with a fixed
				// message, not as an exception.
				File file = downloadProc.process(downLoadBean);
				if (file != null) {
					downLoadRetBean = new DownLoadRetBean(true, file.getPath(),
							file);
				} else {
					downLoadRetBean = new DownLoadRetBean(false, "下载文件为空!");
				}

			} else {
				// Without Content-Disposition the body is decoded with charset and returned as the
				// failure message, so text sent by the server reaches the caller.
				BufferedInputStream responseIn = new BufferedInputStream(
						urlConnection.getInputStream());
				responseOut = new ByteArrayOutputStream();

				while ((bytes = responseIn.read(buf, 0, 1024)) != -1) {
					responseOut.write(buf, 0, bytes);
				}
				responseOut.flush();

				byte[] b = responseOut.toByteArray();
				String retStr = new String(b, charset);
				downLoadRetBean = new DownLoadRetBean(false, retStr);
			}
		} catch (FmException e) {
			log.error(e);
			throw e;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new FmException("999997");
		} finally {
			try {
				if (responseOut != null) {
					responseOut.close();
				}
				if (requestOut != null) {
					requestOut.close();
				}
				if (requestOut != null) {
					requestOut.close();
				}
				if (requestIn != null) {
					requestIn.close();
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			} catch (Exception e) {
			}
		}
		return downLoadRetBean;
	}

	/**
	 * Builds the same body and headers as the plain submitProcess, but sends the response through
	 * the download branch of process.
	 */
	@Override
	public DownLoadRetBean downLoadFile(String message,
										IDownLoadFileProc downloadProc, Map<String, String> map)
			throws FmException {
		try {
			if (message == null)
				message = "";
			ByteArrayInputStream stream = new ByteArrayInputStream(
					message.getBytes(charset));
			Map<String, String> contentType = new HashMap<String, String>();
			contentType.put("Content-type", "application/json;charset="
					+ charset);
			if (map != null) {
				contentType.putAll(map);
			}
			int contentLength = HttpClientUtil.getContentLength(message);
			log.info("downloadfile [" + serverUrl + "] message[" + message + "],"
					+ "contentLength[" + contentLength + "]");
			return process(stream, contentType, downloadProc, contentLength);
		} catch (FmException e) {
			log.error(e);
			throw e;
		} catch (Exception e) {
			log.error("HttpUrlConnection downLoad file [" + message
					+ "] exception!", e);
			throw new FmException("999997");
		}
	}

	@Override
	public Map<String, String> getServerInfoMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("通讯方式", getClass().getSimpleName());
		map.put("服务地址", serverUrl);
		map.put("报文编码", charset);
		map.put("连接超时", String.valueOf(connTimeout) + "秒");
		return map;
	}

}
