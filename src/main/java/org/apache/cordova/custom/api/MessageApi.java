/*
 * Base type every dispatched bean must extend; its own execute returns null.
 */
package org.apache.cordova.custom.api;

public class MessageApi implements MessageInterface {
	@Override
	public String execute(String json) throws Exception {
		return null;
	}
}
