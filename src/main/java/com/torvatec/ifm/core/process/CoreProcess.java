/*
 * Joins a transport to a message codec: each call sends through AbsCommunication, then IMsgProcess
 * decodes the response text into a typed list. Both collaborators are fixed at construction and
 * shared by every call. CoreUtil builds the shared instance with an HTTP client and a JSON codec.
 */
package com.torvatec.ifm.core.process;

import android.app.Activity;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.iface.IDownLoadFileProc;
import com.torvatec.ifm.core.iface.IMsgProcess;
import com.torvatec.ifm.core.iface.IUploadFileProc;
import com.torvatec.ifm.core.iface.abst.AbsCommunication;
import com.torvatec.ifm.core.process.bean.DownLoadRetBean;
import com.torvatec.ifm.core.process.bean.FormBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 核心处理: 通过通讯方式发送, 应答由报文处理转换为对象
 */
public class CoreProcess {
	private AbsCommunication communication;
	private IMsgProcess msgProcess;

	public CoreProcess(AbsCommunication communication, IMsgProcess msgProcess) {
		this.communication = communication;
		this.msgProcess = msgProcess;
	}

	/**
	 * 上传下载的进度回调通过该 Activity 回到UI线程
	 */
	public void setCurrentActivity(Activity activity) {
		communication.setCurrentActivity(activity);
	}

	/**
	 * The head map goes to the transport unchanged; failures in sending and in decoding both
	 * surface as FmException.
	 */
	public <T> List<T> execute(String message, Class<T> cls, Map<String, String> head) throws FmException {
		return msgProcess.msgUnFormat(communication.submitProcess(message, head), cls);
	}

	/**
	 * Uses the path-string upload overload, so the form's text part travels as textName/textValue
	 * next to the files.
	 */
	public <T> List<T> submit(FormBean form, Class<T> cls, IUploadFileProc uploadProc,
			Map<String, String> head) throws FmException {
		return msgProcess.msgUnFormat(communication.submitProcess(form.getTextName(),
				form.getTextValue(), form.getFilePaths(), uploadProc, head), cls);
	}

	/**
	 * Download results skip the codec; the single transport result is wrapped in a list so the
	 * return shape matches execute and submit.
	 */
	public List<DownLoadRetBean> downLoadFile(String message, IDownLoadFileProc downloadProc,
			Map<String, String> head) throws FmException {
		List<DownLoadRetBean> list = new ArrayList<DownLoadRetBean>();
		list.add(communication.downLoadFile(message, downloadProc, head));
		return list;
	}
}
