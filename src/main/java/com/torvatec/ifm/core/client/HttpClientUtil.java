/*
 * Builds the header text and byte counts for HTTP request bodies, so the exact length is known
 * before any byte is sent. Plain messages are measured in the charset read from
 * http.server.charset, which is UTF-8 by default. A multipart length adds one part per file, an
 * optional text part and the closing line. The same random token must reach both getBoundary and
 * getContentLength, or the counts won't match the body.
 */
package com.torvatec.ifm.core.client;

import com.torvatec.ifm.core.util.FmConstants;
import com.torvatec.ifm.core.util.PropertiesUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 报文长度和 multipart 格式. 长度以固定长度流模式发送, 必须与 HttpUrlConnectionClient 写出的字节数一致:
 * 文本按 http.server.charset 编码, 分部头按默认编码(与写出时相同).
 */
public class HttpClientUtil {

	private static String getCharset() {
		return PropertiesUtil.getSysProValue("http.server.charset", "UTF-8");
	}

	public static int getContentLength(String message) throws UnsupportedEncodingException {
		return message.getBytes(getCharset()).length;
	}

	public static String getBoundaryRandom() {
		// UUID text without hyphens is always 32 hex characters, so every boundary has the same
		// length.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * isEnd 为 false: 边界本身(Content-Type 的 boundary 参数, 分隔行为 "--" + 边界);
	 * isEnd 为 true: 结束行 "--" + 边界 + "--"
	 */
	public static String getBoundary(boolean isEnd, String random) {
		String boundary = "----FmBoundary" + random;
		// For random "ab", false gives "----FmBoundaryab" and true gives "------FmBoundaryab--".
		return isEnd ? "--" + boundary + "--" : boundary;
	}

	public static long getFileLength(File file) {
		return file.length();
	}

	/**
	 * fileName 为 null 时是文本部分
	 */
	public static String getContentDisposition(String name, String fileName, String boundary) {
		String disposition = "Content-Disposition: form-data; name=\"" + name + "\"";
		if (fileName != null)
			disposition += "; filename=\"" + fileName + "\"";
		return disposition;
	}

	public static String getFormContentType(String type) {
		return "Content-Type: " + type;
	}

	/**
	 * multipart 请求体的字节数: 每个文件部分, 可选的文本部分, 结束行
	 */
	public static int getContentLength(String textName, String textValue, String random, File[] files)
			throws UnsupportedEncodingException {
		String delimiter = "--" + getBoundary(false, random);
		long length = 0;
		for (int i = 0; i < files.length; i++) {
			// File parts are named file0, file1 and so on in array order; each adds its head, the
			// file's byte length and the CRLF that ends its content.
			length += getPartHeadLength(delimiter, getContentDisposition("file" + i, files[i].getName(), delimiter),
					"application/octet-stream") + getFileLength(files[i]) + FmConstants.CRLF.length;
		}
		// A null or empty textName adds no text part; a null textValue still counts the head and
		// CRLF, with an empty body.
		if (textName != null && textName.length() > 0) {
			length += getPartHeadLength(delimiter, getContentDisposition(textName, null, delimiter),
					"application/plain") + FmConstants.CRLF.length;
			if (textValue != null)
				length += textValue.getBytes(getCharset()).length;
		}
		length += getBoundary(true, random).getBytes().length + FmConstants.CRLF.length;
		// The sum is kept as long and narrowed to int only here.
		return (int) length;
	}

	/**
	 * 分隔行, Content-Disposition 行, Content-Type 行和空行
	 */
	private static int getPartHeadLength(String delimiter, String disposition, String type) {
		// Four CRLFs end the delimiter, disposition and type lines, plus the blank line before the
		// content.
		return delimiter.getBytes().length + disposition.getBytes().length
				+ getFormContentType(type).getBytes().length + 4 * FmConstants.CRLF.length;
	}
}
