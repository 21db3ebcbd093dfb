/*
 * Abstract transport that CoreProcess drives: a subclass takes the server URL, runs init, and then
 * sends text messages, multipart uploads and downloads. Uploads accept files as path strings or
 * File objects, optionally with one named text part, and report progress through IUploadFileProc.
 * Every send takes the String map that CoreProcess passes as head. The only state kept here is the
 * current Activity, which progress callbacks use to reach the UI thread.
 */
package com.torvatec.ifm.core.iface.abst;

import android.app.Activity;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.iface.IDownLoadFileProc;
import com.torvatec.ifm.core.iface.IUploadFileProc;
import com.torvatec.ifm.core.process.bean.DownLoadRetBean;

import java.io.File;
import java.util.Map;

/**
 * 通讯方式; 上传下载进度通过当前 Activity 回到UI线程
 */
public abstract class AbsCommunication {
	/**
	 * Set through CoreProcess.setCurrentActivity; stays null until that is called.
	 */
	private Activity currentActivity;

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public abstract void setServerUrl(String serverUrl);

	public abstract void init() throws FmException;

	public abstract String submitProcess(String message, Map<String, String> map) throws FmException;

	/**
	 * Upload overloads differ only in how the files are given and whether a text part goes with
	 * them; each returns the server's response text for the codec to decode.
	 */
	public abstract String submitProcess(String[] files, IUploadFileProc uploadProc,
			Map<String, String> map) throws FmException;

	public abstract String submitProcess(File[] files, IUploadFileProc uploadProc,
			Map<String, String> map) throws FmException;

	public abstract String submitProcess(String textName, String textValue, String[] files,
			IUploadFileProc uploadProc, Map<String, String> map) throws FmException;

	public abstract String submitProcess(String textName, String textValue, File[] files,
			IUploadFileProc uploadProc, Map<String, String> map) throws FmException;

	/**
	 * Returns a result bean rather than response text; CoreProcess wraps it in a one-element list
	 * instead of decoding it.
	 */
	public abstract DownLoadRetBean downLoadFile(String message, IDownLoadFileProc downloadProc,
			Map<String, String> map) throws FmException;

	public abstract Map<String, String> getServerInfoMap();
}
