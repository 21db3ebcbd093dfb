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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getRedMark() {
		return redMark;
	}

	public void setRedMark(String redMark) {
		this.redMark = redMark;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
