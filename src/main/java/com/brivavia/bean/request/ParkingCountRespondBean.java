/*
 * Holds the bay figures returned for one lot, with a getter and setter for each. Every count is
 * text, so any arithmetic needs parsing first. For example, count "120" and useCount "85" give 35
 * free bays after Integer.parseInt, a figure that can then be checked against surplusCount.
 */
package com.brivavia.bean.request;

/**
 * Parking bay counts for one lot. This bean extends MsgRespondBean, not BaseRequestBean like the other
 * request beans.
 */
public class ParkingCountRespondBean extends MsgRespondBean{
	private String parkCode;//停车场编码
	private String parkName;//停车场名称
	/**
	 * All counts are strings, so parse them before comparing or subtracting. As text, "9" sorts
	 * after "12".
	 */
	private String count;//总共泊位数
	private String useCount;//已用泊位
	private String surplusCount;//剩余泊位
	private String keepCount;//保留泊位
	public String getParkCode() {
		return parkCode;
	}
	public void setParkCode(String parkCode) {
		this.parkCode = parkCode;
	}
	public String getParkName() {
		return parkName;
	}
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getUseCount() {
		return useCount;
	}
	public void setUseCount(String useCount) {
		this.useCount = useCount;
	}
	public String getSurplusCount() {
		return surplusCount;
	}
	public void setSurplusCount(String surplusCount) {
		this.surplusCount = surplusCount;
	}
	public String getKeepCount() {
		return keepCount;
	}
	public void setKeepCount(String keepCount) {
		this.keepCount = keepCount;
	}
}
