/*
 * Request payload naming a parking lot code and a user id for a vehicle list query; both fields
 * stay null until set.
 */
package com.brivavia.bean.request;

public class GetCarListRequestBean extends BaseRequestBean{
//	停车场代码（32）
	private String parkCode;
	
	//用户号（UA+17）
	private String userId;

	public String getParkCode() {
		return parkCode;
	}

	public void setParkCode(String parkCode) {
		this.parkCode = parkCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
