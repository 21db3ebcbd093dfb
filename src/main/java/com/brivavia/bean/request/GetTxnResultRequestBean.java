/*
 * Asks for an order's outcome after payment, with prepayId and orderId naming the order. payType
 * uses the same "1" and "2" codes as ParkingPayRequestBean, and all values are stored without
 * checks.
 */
package com.brivavia.bean.request;

/**
 * 交易结果查询（620046）。
 */
public class GetTxnResultRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String payType;// 支付方式 1微信 2中信
	private String prepayId;// 预支付号
	private String orderId;// 订单号
	private String redMark;// 红包标志
	private String versionNo;// 版本号
	private String type;// 终端类型 a

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setRedMark(String redMark) {
		this.redMark = redMark;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public void setType(String type) {
		this.type = type;
	}
}
