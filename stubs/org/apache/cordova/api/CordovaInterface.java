/*
 * Stand-in for Apache Cordova 2.x (org.apache.cordova.api): what a plugin sees of its host.
 */
package org.apache.cordova.api;

import android.app.Activity;
import android.content.Intent;

public interface CordovaInterface {

	Activity getActivity();

	/** Starts the activity; its result goes to command.onActivityResult. */
	void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);
}
