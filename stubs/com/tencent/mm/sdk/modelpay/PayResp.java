/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.sdk): the WeChat app's answer to a PayReq.
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	public static final String EXTRA_PREPAY_ID = "wx_prepay_id";

	/**
	 * The SDK's PayResp also has returnKey and extData, which this stub neither holds nor copies.
	 */
	public String prepayId;

	@Override
	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putString(EXTRA_PREPAY_ID, prepayId);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		prepayId = bundle.getString(EXTRA_PREPAY_ID);
	}
}
