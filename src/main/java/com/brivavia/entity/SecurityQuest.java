/*
 * Holds one security question as two independent String fields, secQa and secQaCd, each with a
 * plain getter and setter and no validation.
 */
package com.brivavia.entity;

/**
 * 密保问题
 */

public class SecurityQuest {

    private String secQa;
    private String secQaCd;

    public String getSecQaCd() {
        return secQaCd;
    }

    public void setSecQaCd(String secQaCd) {
        this.secQaCd = secQaCd;
    }

    public String getSecQa() {
        return secQa;
    }

    public void setSecQa(String secQa) {
        this.secQa = secQa;
    }


}
