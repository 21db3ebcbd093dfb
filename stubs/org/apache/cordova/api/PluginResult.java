/*
 * Stand-in for Apache Cordova 2.x (org.apache.cordova.api): one result of a plugin call.
 */
package org.apache.cordova.api;

public class PluginResult {

	public enum Status {
		/**
		 * Four statuses only; Cordova also has NO_RESULT and several exception statuses.
		 */
		OK, INVALID_ACTION, JSON_EXCEPTION, ERROR
	}

	private final Status status;
	private final Object message;
	private boolean keepCallback = false;

	public PluginResult(Status status) {
		this(status, (Object) null);
	}

	public PluginResult(Status status, String message) {
		this(status, (Object) message);
	}

	public PluginResult(Status status, int i) {
		this(status, Integer.valueOf(i));
	}

	private PluginResult(Status status, Object message) {
		this.status = status;
		this.message = message;
	}

	/** true: more results follow for the same call */
	public void setKeepCallback(boolean b) {
		this.keepCallback = b;
	}

	public boolean getKeepCallback() {
		return keepCallback;
	}

	/** For tests only. */
	public Status getStatus() {
		return status;
	}

	/** For tests only: the String or Integer sent, null for none. */
	public Object getMessage() {
		return message;
	}
}
