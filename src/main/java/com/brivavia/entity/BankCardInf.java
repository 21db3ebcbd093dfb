/*
 * Plain data holder for one user bank card: card number, bank code and name, sub-branch code and
 * name, card type and bank logo. Each is a String read and written through a matching getter and
 * setter with no checks, so any field stays null until it is set.
 */
package com.brivavia.entity;

/**
 * 用户银行卡信息
 */
public class BankCardInf {
    /** 卡号 **/
    private String cardNo;
    /** 银行代码  **/
    private String isBankCd;
    /** 银行名称 **/
    private String isBankNm;
    /** 支行代码 **/
    private String isSubBankCd;
    /** 支行名称 **/
    private String isSubBankNm;
    /** 卡类型 **/
    private String cardTp;
    /** 银行logo **/
    private String isBankLogo;




    /**
     * Returns the card number exactly as last set; nothing in this class formats or validates it.
     */
    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getIsBankCd() {
        return isBankCd;
    }

    public void setIsBankCd(String isBankCd) {
        this.isBankCd = isBankCd;
    }

    public String getIsBankNm() {
        return isBankNm;
    }

    public void setIsBankNm(String isBankNm) {
        this.isBankNm = isBankNm;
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

    public String getIsBankLogo() {
        return isBankLogo;
    }

    public void setIsBankLogo(String isBankLogo) {
        this.isBankLogo = isBankLogo;
    }

}
