/*
 * Carries only the user id on top of the inherited fields.
 */
package com.brivavia.bean.request;

/**
 * 查询小额免密状态（630008）。
 */
public class GetPennyStateRequestBean extends BaseRequestBean {
	private String userId;// 用户号

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
