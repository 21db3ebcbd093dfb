/*
 * Queries bills one page at a time. Page number and size pick the slice, while queryType and the
 * yyyyMMdd start and end dates narrow which bills count.
 */
package com.brivavia.bean.request;

/**
 * 账单查询（630006）。
 */
public class TxnListRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String pageNo;// 页码
	private String pageSize;// 每页条数
	private String queryType;// 查询类型 0全部 1收入 2支出
	private String startDate;// 开始日期 yyyyMMdd
	private String endDate;// 结束日期 yyyyMMdd

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
