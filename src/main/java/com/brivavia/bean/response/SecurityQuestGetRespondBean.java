/*
 * Response payload returning a security question's code and text; both are strings, though the
 * notes above describe numeric types.
 */
package com.brivavia.bean.response;

public class SecurityQuestGetRespondBean extends BaseRespondBean{
//	secQaCdUINT 问题答案编号 (domain：X008）
//	secQaINT 问题答案
	private String secQaCd;
	private String secQa;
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
