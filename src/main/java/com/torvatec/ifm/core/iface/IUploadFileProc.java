package com.torvatec.ifm.core.iface;

import java.io.File;

/**
 * 上传进度回调(在UI线程执行)
 */
public interface IUploadFileProc {
	/**
	 * @param file 正在上传的文件
	 * @param length 文件总长度
	 * @param progress 已上传的字节数
	 */
	void process(File file, long length, int progress);
}
