/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.sdk): a response the WeChat app sends back in
 * the extras of an intent (toBundle writes them, fromBundle reads them).
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

	/** Extra names of a response in an intent */
	public static final String EXTRA_COMMAND_TYPE = "wx_command_type";
	public static final String EXTRA_ERR_CODE = "wx_err_code";

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;

	/** ConstantsAPI command type of this response */
	public abstract int getType();

	/**
	 * Writes only the type and errCode; the SDK's toBundle also writes errStr, transaction and
	 * openId.
	 */
	public void toBundle(Bundle bundle) {
		bundle.putInt(EXTRA_COMMAND_TYPE, getType());
		bundle.putInt(EXTRA_ERR_CODE, errCode);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(EXTRA_ERR_CODE);
	}
}
