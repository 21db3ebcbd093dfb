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

	public void setPayAmt(String payAmt) {
		this.payAmt = payAmt;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}

	public String getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(String elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
