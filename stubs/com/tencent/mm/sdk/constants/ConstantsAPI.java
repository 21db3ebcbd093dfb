/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.sdk): command types of requests/responses.
 */
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

	/** 微信支付 */
	public static final int COMMAND_PAY_BY_WX = 5;

	private ConstantsAPI() {
	}
}
