/*
 * Stand-in for Apache Cordova 2.x (org.apache.cordova.api): logging.
 */
package org.apache.cordova.api;

import android.util.Log;

public class LOG {

	public static void e(String tag, String s) {
		Log.e(tag, s);
	}
}
