package com.torvatec.ifm.core.runable;

import com.torvatec.ifm.core.iface.IUploadFileProc;

import java.io.File;

/**
 * 在UI线程回调上传进度
 */
public class FmUploadFileRunable implements Runnable {
	private IUploadFileProc proc;
	private File file;
	private long total;
	private int progress;

	public FmUploadFileRunable(IUploadFileProc proc, File file, long total, int progress) {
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
