/*
 * Fields common to every reply. Callers such as DeleteCarTask and BankCardListTask test
 * getRespCode against "00000" before using anything else.
 */
package com.brivavia.bean.response;

/**
 * 应答报文体公共字段。按字段名从 JSON 填入。
 */
public class BaseRespondBean {
	// 应答码，"00000" 为成功
	private String respCode;
	// 应答信息
	private String respMsg;
	// 请求流水号（原样带回）
	private String reqSsn;

	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}
}
