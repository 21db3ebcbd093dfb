/*
 * Common fields every request bean inherits: the transaction code and a serial number stamped by
 * addBaseInfo, which also records the serial in the static AppConfig.reqSsn.
 */
package com.brivavia.bean.request;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.brivavia.config.AppConfig;
import com.brivavia.util.RandomUtil;

/**
 * 请求报文体公共字段。字段经反射转成 JSON，字段名即报文键名。
 */
public class BaseRequestBean {
	// 交易码（6位）
	private String busCode;
	// 请求流水号，应答原样带回
	private String reqSsn;

	public void setBusCode(String busCode) {
		this.busCode = busCode;
	}

	/**
	 * 生成新的请求流水号并记入 AppConfig.reqSsn：SecurityManager 只接受流水号与之相同的成功应答。
	 * 只写流水号，不读其他字段，调用先后不限。
	 */
	public void addBaseInfo() {
		// A 14-character yyyyMMddHHmmss timestamp followed by generateRandomString(6). A second
		// call replaces the stored serial, so only the latest one is kept.
		reqSsn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ RandomUtil.generateRandomString(6);
		AppConfig.reqSsn = reqSsn;
	}
}
