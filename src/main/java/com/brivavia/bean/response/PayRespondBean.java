/*
 * Parking payment reply. Besides the order id, remark and amount in fen, it holds a separate
 * payment-info string for each external payment channel.
 */
package com.brivavia.bean.response;

/**
 * 停车缴费应答（650002）。
 */
public class PayRespondBean extends BaseRespondBean {
	private String orderId;// 订单号
	private String payAmt;// 支付金额（分）
	private String remark;// 备注
	private String wxPayInfo;// 微信支付信息
	private String zxPayInfo;// 中信支付信息

	public String getOrderId() {
		return orderId;
	}

	public String getPayAmt() {
		return payAmt;
	}

	public String getRemark() {
		return remark;
	}

	public String getWxPayInfo() {
		return wxPayInfo;
	}

	public String getZxPayInfo() {
		return zxPayInfo;
	}
}
