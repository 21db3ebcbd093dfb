/*
 * Asks for the default payment mode of the transaction named by queryBusCode, which is separate
 * from this bean's own busCode.
 */
package com.brivavia.bean.request;

/**
 * 查询默认支付方式（620008）。
 */
public class GetDefPayModeRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String queryBusCode;// 所查交易码

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setQueryBusCode(String queryBusCode) {
		this.queryBusCode = queryBusCode;
	}
}
