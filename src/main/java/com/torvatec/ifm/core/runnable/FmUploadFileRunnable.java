/*
 * Holds one upload progress step and, when run, passes it to IUploadFileProc.process; where it
 * runs depends on the thread it is posted to.
 */
package com.torvatec.ifm.core.runnable;

import com.torvatec.ifm.core.iface.IUploadFileProc;

import java.io.File;

/**
 * 在UI线程回调上传进度
 */
public class FmUploadFileRunnable implements Runnable {
	private IUploadFileProc proc;
	private File file;
	private long total;
	private int progress;

	public FmUploadFileRunnable(IUploadFileProc proc, File file, long total, int progress) {
		this.proc = proc;
		this.file = file;
		this.total = total;
		this.progress = progress;
	}

	@Override
	public void run() {
		proc.process(file, total, progress);
	}
}
