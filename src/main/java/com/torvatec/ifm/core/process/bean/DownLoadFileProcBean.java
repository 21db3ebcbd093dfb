/*
 * Immutable snapshot of one download progress step: the response bean, the name of the file being
 * saved, the total length and the bytes received so far, all fixed at construction.
 */
package com.torvatec.ifm.core.process.bean;

/**
 * 下载进度: tot 为总长度(未知时 -1), cur 为已下载字节数
 */
public class DownLoadFileProcBean {
	private DownLoadBean bean;
	private String fileName;
	private int tot;
	private int cur;

	public DownLoadFileProcBean(DownLoadBean bean, String fileName, int tot, int cur) {
		this.bean = bean;
		this.fileName = fileName;
		this.tot = tot;
		this.cur = cur;
	}

	public DownLoadBean getBean() {
		return bean;
	}

	public String getFileName() {
		return fileName;
	}

	public int getTot() {
		return tot;
	}

	public int getCur() {
		return cur;
	}
}
