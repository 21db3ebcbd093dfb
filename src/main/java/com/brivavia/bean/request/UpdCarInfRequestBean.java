/*
 * One bean serves both adding and deleting a plate: oprFlag "A" or "D" picks the action, and
 * DeleteCarTask posts it.
 */
package com.brivavia.bean.request;

/**
 * 车辆维护（650004）。
 */
public class UpdCarInfRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String carNumber;// 车牌号
	private String oprFlag;// 操作标志 A新增 D删除

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public void setOprFlag(String oprFlag) {
		this.oprFlag = oprFlag;
	}
}
