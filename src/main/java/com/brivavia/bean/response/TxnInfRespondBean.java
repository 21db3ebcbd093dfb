/*
 * Response payload describing one transaction in detail: merchant, serial and order ids, date and
 * time, amounts, payer and payee accounts, and several status codes. Every field, including those
 * noted as numeric, is a String with a plain getter and setter, so callers parse or compare text
 * themselves.
 */
package com.brivavia.bean.response;

public class TxnInfRespondBean extends BaseRespondBean{
	private String mchtId;//商户编号
	private String mchtName;//商户名称
	private String txnSsn;//通道流水
	private String mchtOrderId;//商户流水
	private String orderId;//订单号
	private String orderDes;//订单描述
	/**
	 * Date and time are separate strings; combining or formatting them is up to the caller.
	 */
	private String sysDate;//交易日期
	private String sysTime;//交易时间
	/**
	 * Kept apart from realAmt; the bean computes no difference between them, so any comparison
	 * must parse both strings first.
	 */
	private String txnAmt;//交易金额
	private String realAmt;//实付金额
	/**
	 * Named userId here, while DepositRespondBean uses usrId.
	 */
	private String userId;//用户号
	private String payMode;//支付方式
	private String payAcct;//支付账号
	/**
	 * The notes below describe how this value selects a single- or double-entry view; this class
	 * itself makes no such choice.
	 */
	private String incomeType;//收付方状态 1：收付款中OR0：收付款完毕

  //如果是收款方是（接收状态：1：收付款中）：free（4：平台归集手续费 OR 5：平台生成单项营收） ->   单边账合成
  //如果不是收款方是（接收状态：1：收付款中）：   参考双边账合成
	private String incomeAcct;//收付方账号
	/**
	 * The type codes below are held as strings, so "20" and "2" are distinct text values, not
	 * numbers.
	 */
	private String txnType;//字典交易类型
		//1：支付
    //2：消费
    //3：充值
    //4：平台归集手续费
    //5：平台生成单项营收
    //6：提现
    //7：订单退款
    //8：商户提现退款
    //20:商手续费手工
	private String orderStat;//关联方状态
	//1：待成交
    //2：成交
    //3：作废（18:平台提现-确认冻结，无单边账记录，19:余额调节-支出冻结，无单边账记录  2中独有）
    //5：正在结算
	private String isRefund;//交易退款标志 NOT_REF	未退款 APPLY_REF	申请退款 WILL_REF	准备退款 BEGIN_REF	执行退款 END_REF		退款结束
	/**
	 * Noted as Integer but stored as String; the six-digit codes below are compared as text.
	 */
	private String txnCode;//Integer订单交易状态
		//字典交易状态
    //600102：待付款（用户扫码成功,不收款）
    //600103：等待支付票据审核
    //100111：支付成功
    //100112：支付失败
    //100113：提现订单撤消
	public String getMchtId() {
		return mchtId;
	}
	public void setMchtId(String mchtId) {
		this.mchtId = mchtId;
	}
	public String getMchtName() {
		return mchtName;
	}
	public void setMchtName(String mchtName) {
		this.mchtName = mchtName;
	}
	public String getTxnSsn() {
		return txnSsn;
	}
	public void setTxnSsn(String txnSsn) {
		this.txnSsn = txnSsn;
	}
	public String getMchtOrderId() {
		return mchtOrderId;
	}
	public void setMchtOrderId(String mchtOrderId) {
		this.mchtOrderId = mchtOrderId;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderDes() {
		return orderDes;
	}
	public void setOrderDes(String orderDes) {
		this.orderDes = orderDes;
	}
	public String getSysDate() {
		return sysDate;
	}
	public void setSysDate(String sysDate) {
		this.sysDate = sysDate;
	}
	public String getSysTime() {
		return sysTime;
	}
	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}
	public String getTxnAmt() {
		return txnAmt;
	}
	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}
	public String getRealAmt() {
		return realAmt;
	}
	public void setRealAmt(String realAmt) {
		this.realAmt = realAmt;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getPayMode() {
		return payMode;
	}
	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}
	public String getPayAcct() {
		return payAcct;
	}
	public void setPayAcct(String payAcct) {
		this.payAcct = payAcct;
	}
	public String getIncomeType() {
		return incomeType;
	}
	public void setIncomeType(String incomeType) {
		this.incomeType = incomeType;
	}
	public String getIncomeAcct() {
		return incomeAcct;
	}
	public void setIncomeAcct(String incomeAcct) {
		this.incomeAcct = incomeAcct;
	}
	public String getTxnType() {
		return txnType;
	}
	public void setTxnType(String txnType) {
		this.txnType = txnType;
	}
	public String getOrderStat() {
		return orderStat;
	}
	public void setOrderStat(String orderStat) {
		this.orderStat = orderStat;
	}
	public String getIsRefund() {
		return isRefund;
	}
	public void setIsRefund(String isRefund) {
		this.isRefund = isRefund;
	}
	public String getTxnCode() {
		return txnCode;
	}
	public void setTxnCode(String txnCode) {
		this.txnCode = txnCode;
	}
}
