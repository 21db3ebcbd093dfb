/*
 * Stand-in for Apache Cordova 2.x (org.apache.cordova.api): base of a plugin. The host sets
 * cordova and calls execute(action, rawArgs, callbackContext).
 */
package org.apache.cordova.api;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {

	/**
	 * Set directly by CordovaHost.exec, unlike Cordova, which sets it in initialize.
	 */
	public CordovaInterface cordova;

	/** rawArgs is the JSON array text of the call; parsed and passed to the JSONArray form. */
	public boolean execute(String action, String rawArgs, CallbackContext callbackContext)
			throws JSONException {
		return execute(action, new JSONArray(rawArgs), callbackContext);
	}

	/** Returns false for an action the plugin does not handle. */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
}
