package com.torvatec.ifm.ui.html;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvatec.ifm.ui.app.RMActivityBase;
import com.torvatec.ifm.ui.html.plugin.RMDialogPlugin;
import com.torvatec.ifm.ui.html.plugin.RMIntentPlugin;
import com.torvatec.ifm.ui.html.plugin.RMToastPlugin;
import com.torvatec.ifm.ui.widget.RMAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaHost;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: dialog, toast and intent page plugins through the Cordova stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PagePluginsTest {
	private final RMActivityBase activity = Robolectric.buildActivity(RMActivityBase.class).setup().get();
	private final CordovaHost host = new CordovaHost(activity);
	private final List<String> results = new ArrayList<String>();

	private Dialog exec(CordovaPlugin plugin, String action, String args) {
		host.exec(plugin, action, args, new CallbackContext.Receiver() {
			@Override
			public void onResult(PluginResult r) {
				results.add(r.getStatus() + ":" + r.getMessage() + (r.getKeepCallback() ? "+" : ""));
			}
		});
		shadowOf(getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	static <T extends View> T find(View v, Class<T> cls, String text) {
		if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())))
			return cls.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls, text);
				if (t != null)
					return t;
			}
		return null;
	}

	private static void click(Dialog d, String label) {
		find(d.getWindow().getDecorView(), TextView.class, label).performClick();
	}

	@Test
	public void dialogsReportTheChosenButtonOrIndex() {
		RMDialogPlugin dialogs = new RMDialogPlugin();
		Dialog d = exec(dialogs, "singleDialog", "[\"提示\",\"已保存\",\"好\",\"loading\"]");
		assertTrue(d instanceof RMAlertDialog);
		assertNotNull(find(d.getWindow().getDecorView(), ImageView.class, null));
		click(d, "好");
		assertFalse(d.isShowing());
		click(exec(dialogs, "doubleDialog", "[\"t\",\"m\",\"是\",\"否\",\"\"]"), "否");
		click(exec(dialogs, "threeDialog", "[\"t\",\"m\",\"左\",\"中\",\"右\",\"\"]"), "中");
		d = exec(dialogs, "listDialog", "[\"t\",\"m\",\"关闭\",[\"甲\",\"乙\"],\"\"]");
		find(d.getWindow().getDecorView(), ListView.class, null).performItemClick(null, 1, 1);
		assertFalse(d.isShowing());
		d = exec(dialogs, "listSingleDialog", "[\"t\",\"m\",\"确定\",[\"甲\",\"乙\",\"丙\"],\"\"]");
		ListView list = find(d.getWindow().getDecorView(), ListView.class, null);
		assertEquals(0, list.getCheckedItemPosition());
		list.performItemClick(null, 2, 2);
		assertEquals(2, list.getCheckedItemPosition());
		click(d, "确定");
		assertEquals("[OK:好, OK:否, OK:中, OK:1, OK:2+, OK:确定]", results.toString());
	}

	@Test
	public void toastsAndPageIntent() {
		exec(new RMToastPlugin(), "show", "[\"你好\",\"long\"]");
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		exec(new RMToastPlugin(), "showImage", "[\"图\",\"short\",\"\",\"loading\"]");
		Toast t = ShadowToast.getLatestToast();
		assertEquals(Toast.LENGTH_SHORT, t.getDuration());
		assertNotNull(((TextView) t.getView()).getCompoundDrawables()[1]);

		exec(new RMIntentPlugin(), "pageIntent", "[[\"" + RMActivityBase.class.getName() + "\"],\"{\\\"id\\\":5}\"]");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(RMActivityBase.class.getName(), started.getComponent().getClassName());
		assertEquals("{\"id\":5}", started.getStringExtra("data"));
		assertTrue(activity.isFinishing());
		exec(new RMIntentPlugin(), "pageIntent", "[[\"no.Such\"],\"\"]");
		assertEquals("[OK:null, OK:null, ERROR:处理异常]", results.toString());
	}
}
