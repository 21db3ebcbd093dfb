/*
 * Response payload with a user's base profile: name, ID document type and number, phone, balance,
 * and setup and status flags. It implements Serializable with a fixed serialVersionUID, so
 * instances can be written and read back through Java serialization.
 */
package com.brivavia.bean.response;

import java.io.Serializable;

public class UserBaseInfRespondBean extends BaseRespondBean implements Serializable{
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3869739949183737206L;
//	custNameUINT用户姓名
//	certTypeString证件类型（4）
//	certNoString证件号码（64）
//	moblNoString用户手机号码

//	acctBalUINT用户当手机账户余额信息
//	isSetSecQueUINT是否设置安全问题 0：已设置 1：未设置

//	authStatString白名单标志
//	0：没开通  1：开通
//	userStat String用户人脸识别状态 0:未进行人脸识别  1：已进行人脸识别
	
	private String custName;
	private String certType;
	private String certNo;
	private String moblNo;
	private String userStat;
	private String acctBal;
	/**
	 * Note the polarity: "0" means already set here, opposite to authStat and userStat, where "1"
	 * means enabled or done.
	 */
	private String isSetSecQue;
	private String authStat;
	
	public String getUserStat() {
		return userStat;
	}
	public void setUserStat(String userStat) {
		this.userStat = userStat;
	}
	
	public String getCustName() {
		return custName;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
	public String getCertType() {
		return certType;
	}
	public void setCertType(String certType) {
		this.certType = certType;
	}
	public String getCertNo() {
		return certNo;
	}
	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}
	public String getMoblNo() {
		return moblNo;
	}
	public void setMoblNo(String moblNo) {
		this.moblNo = moblNo;
	}
	public String getAcctBal() {
		return acctBal;
	}
	public void setAcctBal(String acctBal) {
		this.acctBal = acctBal;
	}
	public String getIsSetSecQue() {
		return isSetSecQue;
	}
	public void setIsSetSecQue(String isSetSecQue) {
		this.isSetSecQue = isSetSecQue;
	}
	public String getAuthStat() {
		return authStat;
	}
	public void setAuthStat(String authStat) {
		this.authStat = authStat;
	}
}
