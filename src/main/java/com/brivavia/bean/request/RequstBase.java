package com.brivavia.bean.request;

import com.brivavia.bean.response.BaseRespondBean;

/**
 * 应答基类（名称沿用调用方写法）：Parkingcheweirequst 是 650014 的应答。
 */
public class RequstBase extends BaseRespondBean {

	/**
	 * 应答信息，即 respMsg。
	 */
	public String getMsg() {
		return getRespMsg();
	}
}
