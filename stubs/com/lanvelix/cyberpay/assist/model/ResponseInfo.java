/*
 * Stand-in for the CyberPay payment SDK (com.lanvelix.cyberpay.assist): the answer to a request.
 */
package com.lanvelix.cyberpay.assist.model;

import java.util.Map;

public class ResponseInfo {

	private final String retCode;
	private final String respCode;
	private final String retMsg;
	private final Map extra;

	public ResponseInfo(String retCode, String respCode, String retMsg, Map extra) {
		this.retCode = retCode;
		this.respCode = respCode;
		this.retMsg = retMsg;
		this.extra = extra;
	}

	public String getRetCode() {
		return retCode;
	}

	public String getRespCode() {
		return respCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	/** 附加数据，如"SMSMSG"(短信内容)、"VAID"(验证码流水号) */
	public Map getExtra() {
		return extra;
	}

	@Override
	public String toString() {
		return retMsg + "(" + retCode + ")";
	}
}
