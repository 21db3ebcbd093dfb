/*
 * Builds a process-wide map from bean codes to class names by reading res/xml/beans.xml.
 * Constructing a manager clears or creates the static map and then parses the file, so the entries
 * reflect only the latest construction. MessageResponse reads the map through getEntries, so a
 * manager must be built before any request is dispatched.
 */
package org.apache.cordova.custom.api;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.apache.cordova.api.LOG;
import org.xmlpull.v1.XmlPullParserException;

public class MessageBeanManager {

	/**
	 * Static and shared by all instances; stays null until the first manager is constructed.
	 */
	private static HashMap<String, MessageEntry> entries = null;
	private static String TAG = "MessageBeanManager";

	public MessageBeanManager(Context context) {
		Log.i(TAG, "MessageBeanManager--初始化");

		if (entries != null) {
			clearMessageObjects();
		} else {
			entries = new HashMap<String, MessageEntry>();
		}
		
		init(context);
	}
	
	/**
	 * Each bean element's code and class attributes are read at its start tag and stored at its
	 * end tag, so a later bean with the same code replaces the earlier one.
	 */
	public void init(Context context){
		int id = context.getResources().getIdentifier("beans", "xml",
				context.getPackageName());
		if (id == 0) {
			pluginConfigurationMissing();
		} else {
			XmlResourceParser xml = context.getResources().getXml(id);
			// Starting at -1 matches no branch, so the first pass only advances the parser.
			int eventType = -1;

			String code = "";
			String className = "";
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				if (eventType == XmlResourceParser.START_TAG) {
					String strNode = xml.getName();
					if (strNode.equals("bean")) {
						code = xml.getAttributeValue(null, "code");
						className = xml.getAttributeValue(null, "class");
					}
				} else if (eventType == XmlResourceParser.END_TAG) {
					String strNode = xml.getName();
					if (strNode.equals("bean")) {
						MessageEntry messageEntry = new MessageEntry(code,
								className);
						entries.put(code, messageEntry);

						code = "";
						className = "";
					}
				}
				try {
					eventType = xml.next();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			xml.close();
		}
	}

	private void pluginConfigurationMissing() {
		LOG.e(TAG,
				"ERROR: beans.xml is missing." + "Add res/xml/beans.xml to your project.");
	}
	
	public static HashMap<String, MessageEntry> getEntries() {
        return entries;
    }
	
	private void clearMessageObjects() {
        if (entries != null) {
            entries.clear();
        }
    }
}
