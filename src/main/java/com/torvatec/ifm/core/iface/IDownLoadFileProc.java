package com.torvatec.ifm.core.iface;

import com.torvatec.ifm.core.process.bean.DownLoadBean;

import java.io.File;

/**
 * 下载文件处理
 */
public interface IDownLoadFileProc {
	/**
	 * 保存下载的文件, 返回本地文件
	 */
	File process(DownLoadBean bean) throws Exception;

	/**
	 * 保存的文件名; 为空时使用服务端给出的文件名
	 */
	String getSaveFileName(DownLoadBean bean);
}
