/*
 * Carries one download progress step to AbsDownLoadFileProc.updateProg. Its values are fixed at
 * construction, so it can be posted to another thread and later run with the snapshot taken when
 * it was built.
 */
package com.torvatec.ifm.core.runnable;

import com.torvatec.ifm.core.iface.abst.AbsDownLoadFileProc;
import com.torvatec.ifm.core.process.bean.DownLoadBean;

/**
 * 在UI线程回调下载进度: tot 为总长度, cur 为已下载字节数
 */
public class FmDownLoadFileRunnable implements Runnable {
	private AbsDownLoadFileProc proc;
	private String fileName;
	private DownLoadBean bean;
	private int tot;
	private int cur;

	public FmDownLoadFileRunnable(AbsDownLoadFileProc proc, String fileName, DownLoadBean bean, int tot, int cur) {
		this.proc = proc;
		this.fileName = fileName;
		this.bean = bean;
		this.tot = tot;
		this.cur = cur;
	}

	@Override
	public void run() {
		proc.updateProg(bean, fileName, tot, cur);
	}
}
