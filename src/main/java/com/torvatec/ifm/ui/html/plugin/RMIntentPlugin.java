/*
 * Opens a native Android screen at the web page's request. The "pageIntent" action takes a class
 * name and a data string, starts that activity with the data as an extra, and then closes the
 * current activity. Any other action returns false so Cordova treats it as unknown.
 */
package com.torvatec.ifm.ui.html.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.torvatec.ifm.core.log.FmLog;
import com.torvatec.ifm.core.log.FmLogFactory;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class RMIntentPlugin extends CordovaPlugin {
	
	/**
	 * Request code handed to startActivityForResult.
	 */
	private static final int PAGE_INTENT = 0;// As回传值
	
	private FmLog logger = FmLogFactory.getFmLog(this.getClass());

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		boolean retVal = true;
		
		//跳转页面
		if ("pageIntent".equals(action)) {
			// args[0] is itself a JSON array, and only its first element is used as the fully
			// qualified class name, e.g. ["a.b.Screen"]; args[1] is passed on unchanged under the
			// extra key "data".
			JSONArray classNames = args.getJSONArray(0);
			String data = args.getString(1);
			try {
				Class<?> clazz = Class.forName(classNames.getString(0));
				Intent intent = new Intent(cordova.getActivity(),clazz);
				Bundle bundle = new Bundle();
	            bundle.putString("data", data);
	            intent.putExtras(bundle);
				cordova.startActivityForResult(this, intent, PAGE_INTENT);
				// The current activity finishes right after the start, so the new screen replaces
				// it rather than stacking on top.
				cordova.getActivity().finish();
			} catch (ClassNotFoundException e) {
				// An unknown class name sends an error to the page and logs the whole array; no
				// activity is started or finished.
				callbackContext.error( "处理异常");
				logger.error("class:[" + classNames +"],无法加载该类!");
			}
		}else{
			retVal = false;
		}
		return retVal;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

	}
}
