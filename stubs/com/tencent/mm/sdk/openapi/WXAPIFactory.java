/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.sdk): makes IWXAPI handles on a stand-in of the
 * WeChat app. The WeChat app counts as not installed (nothing is registered or sent) unless a
 * test calls setWXAppInstalled(true); handleIntent hands over the PayResp an intent's extras carry.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static volatile boolean wxAppInstalled;
	private static volatile BaseReq sentReq;

	/** For tests only: whether the WeChat app counts as installed. */
	public static void setWXAppInstalled(boolean installed) {
		wxAppInstalled = installed;
	}

	/** For tests only: the last request the WeChat app got (null if none). */
	public static BaseReq getSentReq() {
		return sentReq;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * checkSignature is ignored here; the SDK uses it to verify the WeChat app's signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return wxAppInstalled;
			}

			@Override
			public boolean isWXAppInstalled() {
				return wxAppInstalled;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return wxAppInstalled;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!wxAppInstalled) {
					return false;
				}
				sentReq = req;
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent == null ? null : intent.getExtras();
				if (extras == null
						|| extras.getInt(BaseResp.EXTRA_COMMAND_TYPE) != ConstantsAPI.COMMAND_PAY_BY_WX) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.fromBundle(extras);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
