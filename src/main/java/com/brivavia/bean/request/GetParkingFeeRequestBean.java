/*
 * Names the user and plate whose parking fee is wanted. Both are plain strings sent as given.
 */
package com.brivavia.bean.request;

/**
 * 停车费查询（650001）。
 */
public class GetParkingFeeRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String carNumber;// 车牌号

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
}
