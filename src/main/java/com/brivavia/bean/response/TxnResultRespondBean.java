/*
 * Order outcome read back after a payment or top-up. Every value is kept as the text the server
 * sent, so amounts must be parsed before any arithmetic; for example, orderAmt "1500" is 15.00
 * yuan.
 */
package com.brivavia.bean.response;

/**
 * 交易结果应答（620046）。
 */
public class TxnResultRespondBean extends BaseRespondBean {
	private String orderAmt;// 订单金额（分）
	private String orderType;// 订单类型 01充值 02支付
	private String orderDate;// 订单日期
	private String orderTime;// 订单时间
	private String orderId;// 订单号
	private String orderStat;// 订单状态 01成功 02失败
	private String remark;// 优惠信息
	private String redAmt;// 红包金额
	private String redId;// 红包编号

	public String getOrderAmt() {
		return orderAmt;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderStat() {
		return orderStat;
	}

	public String getRemark() {
		return remark;
	}

	public String getRedAmt() {
		return redAmt;
	}

	public String getRedId() {
		return redId;
	}
}
