/*
 * Response base that adds no fields; getMsg is only a second name for respMsg.
 */
package com.brivavia.bean.request;

import com.brivavia.bean.response.BaseRespondBean;

/**
 * 应答基类：ParkingCountRespondBean 是 650014 的应答。
 */
public class MsgRespondBean extends BaseRespondBean {

	/**
	 * 应答信息，即 respMsg。
	 */
	public String getMsg() {
		return getRespMsg();
	}
}
