/*
 * Immutable snapshot of one upload progress step; length is a long while progress is an int, the
 * same types IUploadFileProc.process takes.
 */
package com.torvatec.ifm.core.process.bean;

import java.io.File;

/**
 * 上传进度: length 为文件总长度, progress 为已上传字节数
 */
public class UploadFileProcBean {
	private File file;
	private long length;
	private int progress;

	public UploadFileProcBean(File file, long length, int progress) {
		this.file = file;
		this.length = length;
		this.progress = progress;
	}

	public File getFile() {
		return file;
	}

	public long getLength() {
		return length;
	}

	public int getProgress() {
		return progress;
	}
}
