/*
 * Asks for the bay counts of the lot named by parkCode, for the given user.
 */
package com.brivavia.bean.request;

/**
 * 停车场泊位查询（650014）。
 */
public class ParkingCountRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String parkCode;// 停车场编码

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setParkCode(String parkCode) {
		this.parkCode = parkCode;
	}
}
