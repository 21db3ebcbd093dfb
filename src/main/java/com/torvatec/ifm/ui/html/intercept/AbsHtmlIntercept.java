package com.torvatec.ifm.ui.html.intercept;

import android.app.Activity;

import com.torvatec.ifm.core.process.bean.DownLoadFileProcBean;
import com.torvatec.ifm.core.process.bean.UploadFileProcBean;
import com.torvatec.ifm.ui.app.RMActivityBase;
import com.torvatec.ifm.ui.html.bean.ParamsBean;

/**
 * 
 * Html端拦截任务
 * 
 */
public abstract class AbsHtmlIntercept {

	/**
	 * Request parameters this interceptor works on; null until setBean is called.
	 */
	private ParamsBean bean = null;      //请求参数Bean
	
	/**
	 * Stored as RMActivityBase but handed out as a plain Activity by getHtActivity.
	 */
	private RMActivityBase htActivity = null;   //Html端当前的Activity

	/**
	 * 文件下载进度条接口
	 * @param bean 文件下载Bean
	 */
	public abstract void downLoadFileProg(DownLoadFileProcBean bean);
	
	/**
	 * 文件上传进度条接口
	 * @param bean 文件上传Bean
	 */
	public abstract void uploadFileProg(UploadFileProcBean bean);

	/**
	 * 在执行任务之前执行的方法
	 */
	public abstract void execBefore();
	
	/**
	 * 在执行任务发生错误时执行的方法
	 * @param resultFlag 状态值
	 * @param strMsg 错误信息描述
	 * @param e 错误异常信息
	 * @return
	 */
	public abstract String execException(int resultFlag,String strMsg,
			Throwable e);
	/**
	 * 在执行任务之后执行的方法
	 * @param resultFlag 状态值
	 * @param resultArr json字符串
	 */
	public abstract String execAfter(int resultFlag,String resultArr);

	/**
	 * @return the bean
	 */
	public ParamsBean getBean() {
		return bean;
	}


	/**
	 * @param bean the bean to set
	 */
	public void setBean(ParamsBean bean) {
		this.bean = bean;
	}

	/**
	 * @return the htActivity
	 */
	public Activity getHtActivity() {
		return htActivity;
	}

	/**
	 * @param htActivity the htActivity to set
	 */
	public void setHtActivity(Activity htActivity) {
		// The cast makes any Activity that is not an RMActivityBase fail here with
		// ClassCastException; null passes through.
		this.htActivity = (RMActivityBase)htActivity;
	}
	

}
