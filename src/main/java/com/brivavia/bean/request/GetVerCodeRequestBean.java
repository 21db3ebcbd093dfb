/*
 * Request payload asking for a verification code, holding the target phone number and the
 * operation flag; unset fields remain null.
 */
package com.brivavia.bean.request;

public class GetVerCodeRequestBean extends BaseRequestBean{
//	oprFlagStirng用户用户操作标志 1：创建 2：修改手机号
//	moblNoString变更后的手机号码（36）
	private String oprFlag;
	private String moblNo;
	public String getMoblNo() {
		return moblNo;
	}
	public void setMoblNo(String moblNo) {
		this.moblNo = moblNo;
	}
	public String getOprFlag() {
		return oprFlag;
	}
	public void setOprFlag(String oprFlag) {
		this.oprFlag = oprFlag;
	}
}
