/*
 * Fee reply for one plate. payAmt is in fen and elapsedTime in minutes, so "600" and "95" mean 6
 * yuan for 1 h 35 min.
 */
package com.brivavia.bean.response;

/**
 * 停车费查询应答（650001）。
 */
public class GetParkingFeeRespondBean extends BaseRespondBean {
	private String payAmt;// 应缴金额（分）
	private String entryTime;// 入场时间
	private String elapsedTime;// 停车时长（分钟）
	private String orderNo;// 订单号

	public String getPayAmt() {
		return payAmt;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public String getElapsedTime() {
		return elapsedTime;
	}

	public String getOrderNo() {
		return orderNo;
	}
}
