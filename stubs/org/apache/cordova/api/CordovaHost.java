/*
 * Stand-in for the Apache Cordova 2.x host (the part of its activity and plugin manager that
 * plugins rely on): wraps an activity as the plugins' CordovaInterface, runs a plugin call and
 * hands each result to the caller's CallbackContext.Receiver. For tests only: the tests and the
 * framework example drive plugins through it.
 */
package org.apache.cordova.api;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;

public class CordovaHost implements CordovaInterface {

	private final Activity activity;

	public CordovaHost(Activity activity) {
		this.activity = activity;
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		// command is ignored, so no result reaches its onActivityResult, unlike Cordova, which
		// keeps command and hands it the activity's result.
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * For tests only: runs action on the plugin with the JSON array text rawArgs; results go to
	 * receiver. An unhandled action or bad arguments are answered as Cordova answers them.
	 */
	public CallbackContext exec(CordovaPlugin plugin, String action, String rawArgs,
			CallbackContext.Receiver receiver) {
		CallbackContext callbackContext = new CallbackContext(receiver);
		plugin.cordova = this;
		try {
			if (!plugin.execute(action, rawArgs, callbackContext)) {
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
		return callbackContext;
	}
}
