/*
 * Shows a short or long popup message requested by the web page. "show" displays text, and
 * "showImage" displays text with an image found by resource name. Both are drawn through
 * RMUiPackage on the UI thread, and success is then reported. The duration argument must be
 * "short" or "long".
 */
package com.torvatec.ifm.ui.html.plugin;

import com.torvatec.ifm.core.log.FmLog;
import com.torvatec.ifm.core.log.FmLogFactory;
import com.torvatec.ifm.res.util.common.ResUtil;
import com.torvatec.ifm.ui.app.RMUiPackage;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class RMToastPlugin extends CordovaPlugin {

	FmLog logger = FmLogFactory.getFmLog(this.getClass());

	@Override
	public boolean execute(String action, JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		boolean retVal = true;
		// Message and duration are read before the action is checked, so every call, even one with
		// an unknown action, needs at least two arguments or getString throws JSONException.
		final String message = args.getString(0);
		final String duration = args.getString(1);// long/short
		// A new RMUiPackage wrapping the current activity is built on each call.
		final RMUiPackage uiPackage = new RMUiPackage(cordova.getActivity());

		if ("show".equals(action)) {
			// The message is drawn on the activity's UI thread by posting this Runnable to it.
			cordova.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if ("short".equals(duration)) {
						uiPackage.showMsg(message, false);
					} else if ("long".equals(duration)) {
						uiPackage.showMsg(message, true);
					} else {
						logger.error( "duration:" + duration + ",输入参数有误!");
					}
					callbackContext.success();
				}
			});
		} else if ("showImage".equals(action)) {

			// The image name comes from args[3] and args[2] is not read; the id is resolved before
			// posting, so a missing fourth argument throws here on the calling thread.
			final int imageId = ResUtil.getResource(cordova.getActivity(), args.getString(3));
			
			cordova.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if ("short".equals(duration)) {
						uiPackage.showImageMsg(imageId,message, false);
					} else if ("long".equals(duration)) {
						uiPackage.showImageMsg(imageId, message, true);
					} else {
						logger.error("duration:" + duration + ",输入参数有误!");
					}
					callbackContext.success();
				}
			});
		} else {
			retVal = false;
		}

		return retVal;
	}
}
