/*
 * Response payload listing the user's bound bank cards, with a total count and the account
 * balance.
 */
package com.brivavia.bean.response;

import com.brivavia.entity.BankCardInf;

import java.util.List;

public class BankCardListRespondBean extends BaseRespondBean {
//	totalCntUINT用户当前绑定的卡总数
//	用户当手机账户余额信息
//	bankCardListString用户当前绑定的卡信息（加密） 格式为：bankFlag@bankNm@cardTp@accNo@cardId，多条记录之间用*分隔。 
//	bankFlag：用户所绑卡类型，0：行内卡；1：他行卡
//	bankNm：银行名称。
//	cardTp：卡类型（中文描述：借记卡、信用卡）
//	accNo：银行卡号（完整卡号）
//	cardId：银行卡绑定关系id
	private String totalCnt;
	/**
	 * No note above defines this field; it holds the balance as a string.
	 */
	private String acctBal;
	/**
	 * Typed as a list of BankCardInf rather than the delimited string described above; the getter
	 * returns the stored list itself, not a copy.
	 */
	private List<BankCardInf> bankCardList;
	
	public String getTotalCnt() {
		return totalCnt;
	}
	public void setTotalCnt(String totalCnt) {
		this.totalCnt = totalCnt;
	}
	public String getAcctBal() {
		return acctBal;
	}
	public void setAcctBal(String acctBal) {
		this.acctBal = acctBal;
	}
	public List<BankCardInf> getBankCardList() {
		return bankCardList;
	}
	public void setBankCardList(List<BankCardInf> bankCardList) {
		this.bankCardList = bankCardList;
	}
	
	
}
