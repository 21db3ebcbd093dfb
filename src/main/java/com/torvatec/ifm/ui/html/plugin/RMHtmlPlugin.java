/*
 * Takes web-page requests over Cordova, parses the JSON request into a ParamsBean and, when the
 * bean carries a code, attaches the interceptor looked up for that code. Based on the action name,
 * it then starts one of three task classes. The interceptor receives the bean and the current
 * activity before the task is created, so its hooks can use them while the task runs.
 */
package com.torvatec.ifm.ui.html.plugin;

import com.torvatec.ifm.core.exception.FmErrorMsg;
import com.torvatec.ifm.core.log.FmLog;
import com.torvatec.ifm.core.log.FmLogFactory;
import com.torvatec.ifm.ui.html.bean.ParamsBean;
import com.torvatec.ifm.ui.html.intercept.AbsHtmlIntercept;
import com.torvatec.ifm.ui.html.task.HtmlDownLoadTask;
import com.torvatec.ifm.ui.html.task.HtmlSendMsgTask;
import com.torvatec.ifm.ui.html.task.HtmlSubmitTask;
import com.torvatec.ifm.ui.html.util.HtmlUtil;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 自定义通信插件
 * 
 */
public class RMHtmlPlugin extends CordovaPlugin {
	

	private FmLog logger = FmLogFactory.getFmLog(getClass());

	@Override
	public boolean execute(String action, String params, 
			final CallbackContext callbackContext) throws JSONException {
		// The raw request string is logged before any parsing.
		logger.info("action:" + action + ",params:" + params);
		boolean flag = false;
		JSONArray reqArr = new JSONArray(params);
		// An empty request such as "[]" is answered with error status 2 and a message looked up by
		// key, and returns false before any bean is built.
		if (reqArr.length() == 0) {
			logger.error("action:" + action + ",请求内容为空!");
			callbackContext.error(HtmlUtil.createResponseJson(
					2 ,FmErrorMsg.getMessageInfo("888888"))
							);
			return flag;
		}
		//请求参数
		ParamsBean bean = HtmlUtil.requestToParamsBean(params);
		//拦截器
		AbsHtmlIntercept intercept = null;
		// A null, empty or whitespace-only code means no interceptor, and the task then receives
		// null.
		if (bean.getCode() != null && 
				bean.getCode().trim().length() > 0) {
			intercept = HtmlUtil.getHtmlIntercept(bean.getCode());
		}
		if (intercept != null) {
			intercept.setBean(bean);
			intercept.setHtActivity(cordova.getActivity());
		}
		// An unknown action returns false, even though the bean and interceptor have already been
		// prepared.
		if (action.equals("sendMessage")) {
			new HtmlSendMsgTask(callbackContext, this.cordova.getActivity(), 
					bean, intercept).execute(bean);
			flag = true;
		} else if (action.equals("submitForm")) {
			new HtmlSubmitTask(callbackContext, this.cordova.getActivity(), 
					bean, intercept).execute(bean);
			flag = true;
		} else if (action.equals("downLoadFile")) {
			new HtmlDownLoadTask(callbackContext, this.cordova.getActivity(), 
					bean, intercept).execute(bean);
			flag = true;
		}
		return flag;
	}
}
