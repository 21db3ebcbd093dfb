/*
 * Stand-in for the CyberPay payment SDK (com.lanvelix.cyberpay.assist): its server calls. No SMS
 * is sent: sendSMS answers refused unless a test calls setSmsAccepted(true, text); an accepted
 * request gets a new serial number (VAID).
 */
package com.lanvelix.cyberpay.assist.service;

import com.lanvelix.cyberpay.assist.common.CPErrCode;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

public class InterfaceManager {

	private static final String REFUSED_RETCODE = "CPSM001";

	private static volatile boolean smsAccepted;
	private static volatile String smsText;
	private static int vaid;

	/** For tests only: whether SMS requests succeed, and the SMS text (SMSMSG) they answer with. */
	public static void setSmsAccepted(boolean accepted, String text) {
		smsAccepted = accepted;
		smsText = text;
	}

	/** 发送短信验证码 */
	public static synchronized ResponseInfo sendSMS(String phone, String template, String validTime) {
		Map extra = new HashMap();
		if (!smsAccepted) {
			return new ResponseInfo(REFUSED_RETCODE, REFUSED_RETCODE, "短信发送失败", extra);
		}
		extra.put("SMSMSG", smsText);
		extra.put("VAID", String.valueOf(++vaid));
		return new ResponseInfo(CPErrCode.SUCCESS_RETCODE, CPErrCode.SUCCESS_RETCODE, "短信已发送", extra);
	}
}
