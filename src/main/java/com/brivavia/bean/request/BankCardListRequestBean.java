/*
 * Request body for the bank card list query. The paging values and query type are strings sent as
 * set, and there are no getters because the fields go out by name.
 */
package com.brivavia.bean.request;

/**
 * 银行卡列表（620007）。
 */
public class BankCardListRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String pageNo;// 页码
	private String pageSize;// 每页条数
	private String selType;// 查询类型

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setSelType(String selType) {
		this.selType = selType;
	}
}
