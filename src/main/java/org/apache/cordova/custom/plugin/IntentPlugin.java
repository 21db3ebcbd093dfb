/*
 * Cordova plugin that handles the callPhone action by checking a phone number and starting a call
 * activity, then reports that activity's result through the callback saved from the request.
 */
package org.apache.cordova.custom.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentPlugin extends CordovaPlugin {

	private static final String LOG_TAG = IntentPlugin.class.getName();

	private static final int CALL_PHONE = 0;

	private CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		// Kept so onActivityResult can answer; a newer request replaces it.
		this.callbackContext = callbackContext;

		boolean isCall = "callPhone".equals(action);

		try {
			if (isCall) {
				JSONObject arg_object = args.getJSONObject(0);
				String phoneNumber = arg_object.getString("phoneNumber");
				// A number that fails this check gets an error callback instead of a call.
				if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + phoneNumber));
					cordova.startActivityForResult(this, intent, CALL_PHONE);
					return true;
				} else {
					callbackContext.error(phoneNumber + "不是有效的电话号码。");
					return true;
				}
			}
			// Any action other than callPhone returns false, so Cordova treats it as unhandled.
			return false;
		} catch (Exception e) {
			// A missing first argument or phoneNumber key lands here.
			callbackContext.error("未知错误2");
			Log.e(LOG_TAG, "Exception", e);
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Only request code CALL_PHONE is answered; RESULT_OK succeeds, and any other result code
		// reports an error.
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == CALL_PHONE){
				callbackContext.success();
			}
		} else {
			if(requestCode == CALL_PHONE){
				callbackContext.error("未知错误1");
			}
		}
	}

}
