/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.sdk): a request sent to the WeChat app.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * The SDK's BaseReq also has transaction and openId fields and bundle methods.
 */
public abstract class BaseReq {

	/** ConstantsAPI command type of this request */
	public abstract int getType();
}
