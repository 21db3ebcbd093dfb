package com.brivavia.bean.request;

/**
 * 查询默认支付方式（620008）。
 */
public class GetDefPayModeRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String queryBusCode;// 所查交易码

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getQueryBusCode() {
		return queryBusCode;
	}

	public void setQueryBusCode(String queryBusCode) {
		this.queryBusCode = queryBusCode;
	}
}
