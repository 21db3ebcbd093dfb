package org.apache.cordova.custom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaHost;
import org.apache.cordova.api.PluginResult;
import org.apache.cordova.custom.api.MessageApi;
import org.apache.cordova.custom.api.MessageBeanManager;
import org.apache.cordova.custom.api.MessageEntry;
import org.apache.cordova.custom.api.MessageResponse;
import org.apache.cordova.custom.plugin.IntentPlugin;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 7: IntentPlugin's callPhone; the message-bean dispatch. */
@RunWith(RobolectricTestRunner.class)
public class CustomApiTest {
	public static class Echo extends MessageApi {
		@Override
		public String execute(String json) throws Exception {
			return "echo:" + new JSONObject(json).getString("v");
		}
	}

	@Test
	public void callPhoneStartsTheCallOrReportsTheNumber() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final StringBuilder results = new StringBuilder();
		CallbackContext.Receiver receiver = new CallbackContext.Receiver() {
			@Override
			public void onResult(PluginResult r) {
				results.append(r.getStatus()).append(':').append(r.getMessage());
			}
		};
		CordovaHost host = new CordovaHost(activity);
		host.exec(new IntentPlugin(), "callPhone", "[{\"phoneNumber\":\"95588\"}]", receiver);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95588", call.getDataString());
		host.exec(new IntentPlugin(), "callPhone", "[{\"phoneNumber\":\"abc\"}]", receiver);
		assertEquals("ERROR:abc不是有效的电话号码。", results.toString());
	}

	@Test
	public void messageResponseRunsTheRegisteredBean() throws Exception {
		new MessageBeanManager(Robolectric.buildActivity(Activity.class).get());
		assertTrue(ShadowLog.getLogsForTag("MessageBeanManager").toString(), MessageBeanManager.getEntries().isEmpty());
		assertEquals(1, ShadowLog.getLogsForTag("MessageBeanManager").size()); // only the start-up line, no "missing"
		MessageBeanManager.getEntries().put("e", new MessageEntry("e", Echo.class.getName()));
		MessageBeanManager.getEntries().put("s", new MessageEntry("s", String.class.getName()));
		assertEquals("echo:好", MessageResponse.getMessageResponse("{\"code\":\"e\",\"v\":\"好\"}"));
		assertEquals("需要继承MessageApi", MessageResponse.getMessageResponse("{\"code\":\"s\"}"));
		assertEquals("code不存在", MessageResponse.getMessageResponse("{\"code\":\"x\"}"));
	}
}
