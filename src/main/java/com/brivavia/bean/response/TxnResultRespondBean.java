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

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderStat() {
		return orderStat;
	}

	public void setOrderStat(String orderStat) {
		this.orderStat = orderStat;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRedAmt() {
		return redAmt;
	}

	public void setRedAmt(String redAmt) {
		this.redAmt = redAmt;
	}

	public String getRedId() {
		return redId;
	}

	public void setRedId(String redId) {
		this.redId = redId;
	}
}
