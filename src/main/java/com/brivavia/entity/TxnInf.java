/*
 * One bill row from the bill list reply, read-only once parsed and Serializable so it can travel
 * as an Intent extra. All values are strings. sysDate (yyyyMMdd) and sysTime (HHmmss) are kept
 * apart, so a full timestamp needs both. txnAmt is in fen, so "1999" is 19.99 yuan, and amtFlag
 * "2" marks spending.
 */
package com.brivavia.entity;

import java.io.Serializable;

/**
 * 账单条目（630006 billList 元素），经 Intent 传递。
 */
public class TxnInf implements Serializable {
    private String txnType;// 交易类型
    private String chargeType;// 充值渠道 0-5
    private String txnOrgName;// 交易机构
    private String txnSsn;// 交易流水
    private String sysDate;// 交易日期 yyyyMMdd
    private String sysTime;// 交易时间 HHmmss
    private String amtFlag;// 收支标志 2支出
    private String txnAmt;// 交易金额（分）
    private String cardNo;// 卡号

    public String getTxnType() {
        return txnType;
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getTxnOrgName() {
        return txnOrgName;
    }

    public String getTxnSsn() {
        return txnSsn;
    }

    public String getSysDate() {
        return sysDate;
    }

    public String getSysTime() {
        return sysTime;
    }

    public String getAmtFlag() {
        return amtFlag;
    }

    public String getTxnAmt() {
        return txnAmt;
    }

    public String getCardNo() {
        return cardNo;
    }
}
