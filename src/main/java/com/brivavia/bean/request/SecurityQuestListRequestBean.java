/*
 * Pages through the security question list. It carries no user id, only the page number and size
 * as strings.
 */
package com.brivavia.bean.request;

/**
 * 密保问题列表（610089）。
 */
public class SecurityQuestListRequestBean extends BaseRequestBean {
	private String pageNo;// 页码
	private String pageSize;// 每页条数

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
