/*
 * Immutable result of a single download, returned by AbsCommunication.downLoadFile and read by
 * callers through the list from CoreProcess.downLoadFile.
 */
package com.torvatec.ifm.core.process.bean;

import java.io.File;

/**
 * 下载结果: 成功时带文件; 失败时 retMessage 为原因或服务端返回的文本
 */
public class DownLoadRetBean {
	private boolean success;
	private String retMessage;
	private File downLoadFile;

	public DownLoadRetBean(boolean success, String retMessage, File downLoadFile) {
		this.success = success;
		this.retMessage = retMessage;
		this.downLoadFile = downLoadFile;
	}

	/**
	 * Leaves the file null, for results that have no saved file.
	 */
	public DownLoadRetBean(boolean success, String retMessage) {
		this(success, retMessage, null);
	}

	public boolean isSuccess() {
		return success;
	}

	public String getRetMessage() {
		return retMessage;
	}

	public File getDownLoadFile() {
		return downLoadFile;
	}
}
