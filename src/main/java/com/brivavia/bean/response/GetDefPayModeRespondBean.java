/*
 * Response payload describing the user's default payment method: the mode code, wallet balance,
 * the default account, and card and bank details for it.
 */
package com.brivavia.bean.response;

public class GetDefPayModeRespondBean extends BaseRespondBean{
//	defaultPayModeString默认支付方式 0：钱包  1：微信  2：通道账户  3:中信信用卡
//	acctBal钱包余额
//	defaultPayAcctString 默认支付方式账号
	private String defaultPayMode;
	private String acctBal;
	private String defaultPayAcct;
	/**
	 * The five fields from here on have no note above and, like the rest, are plain strings set
	 * and read without checks.
	 */
	private String isSubBankCd;
	private String isSubBankNm;
	private String cardTp;
	/**
	 * A flag held as a string; its values are not defined in this class.
	 */
	private String isLocalFlag;
	private String isBankNm;
	
	public String getDefaultPayMode() {
		return defaultPayMode;
	}
	public void setDefaultPayMode(String defaultPayMode) {
		this.defaultPayMode = defaultPayMode;
	}
	public String getAcctBal() {
		return acctBal;
	}
	public void setAcctBal(String acctBal) {
		this.acctBal = acctBal;
	}
	public String getDefaultPayAcct() {
		return defaultPayAcct;
	}
	public void setDefaultPayAcct(String defaultPayAcct) {
		this.defaultPayAcct = defaultPayAcct;
	}
	public String getIsSubBankCd() {
		return isSubBankCd;
	}
	public void setIsSubBankCd(String isSubBankCd) {
		this.isSubBankCd = isSubBankCd;
	}
	public String getIsSubBankNm() {
		return isSubBankNm;
	}
	public void setIsSubBankNm(String isSubBankNm) {
		this.isSubBankNm = isSubBankNm;
	}
	public String getCardTp() {
		return cardTp;
	}
	public void setCardTp(String cardTp) {
		this.cardTp = cardTp;
	}
	public String getIsLocalFlag() {
		return isLocalFlag;
	}
	public void setIsLocalFlag(String isLocalFlag) {
		this.isLocalFlag = isLocalFlag;
	}
	public String getIsBankNm() {
		return isBankNm;
	}
	public void setIsBankNm(String isBankNm) {
		this.isBankNm = isBankNm;
	}
}
