/*
 * Carries a download response to IDownLoadFileProc.process: the response stream still unread, the
 * suggested file name, the length, the status code, the headers, and the Activity used for
 * progress updates on the UI thread.
 */
package com.torvatec.ifm.core.process.bean;

import android.app.Activity;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 下载应答: 未读的应答流和服务端信息
 */
public class DownLoadBean {
	private InputStream in;
	private String fileName;
	private int contentLength;
	private int responseCode;
	private Map<String, List<String>> headerFields;
	private Activity currentActivity;

	public InputStream getIn() {
		return in;
	}

	public void setIn(InputStream in) {
		this.in = in;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 文件名最后一个"."之后的扩展名; 没有时为 ""
	 */
	public String getFileExt() {
		// e.g. "report.tar.gz" gives index 10 and extension "gz"; a null name or one without a dot
		// gives "", and so does a name that ends in a dot.
		int index = fileName == null ? -1 : fileName.lastIndexOf('.');
		return index < 0 ? "" : fileName.substring(index + 1);
	}

	/**
	 * 服务端未给出长度时为 -1
	 */
	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public void setHeaderFields(Map<String, List<String>> headerFields) {
		this.headerFields = headerFields;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}
}
