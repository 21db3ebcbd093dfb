/*
 * Stand-in for Apache Cordova 2.x (org.apache.cordova.api): the answer channel of one plugin call.
 * Each result goes to the Receiver the caller gave; after a result without keepCallback the call
 * is finished and later results are dropped, as in Cordova.
 */
package org.apache.cordova.api;

import android.util.Log;

public class CallbackContext {

	/** The caller's side: gets every result of the call. */
	public interface Receiver {
		void onResult(PluginResult result);
	}

	private final Receiver receiver;
	private boolean finished;

	/**
	 * Results go to receiver, unlike Cordova, where a callback id and web view carry them to the
	 * page.
	 */
	public CallbackContext(Receiver receiver) {
		this.receiver = receiver;
	}

	public void sendPluginResult(PluginResult pluginResult) {
		synchronized (this) {
			if (finished) {
				Log.w("CallbackContext", "Attempted to send a second callback, result dropped");
				return;
			}
			finished = !pluginResult.getKeepCallback();
		}
		receiver.onResult(pluginResult);
	}

	public void success(String message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
	}

	public void success(int message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
	}

	public void success() {
		sendPluginResult(new PluginResult(PluginResult.Status.OK));
	}

	public void error(String message) {
		sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
	}
}
