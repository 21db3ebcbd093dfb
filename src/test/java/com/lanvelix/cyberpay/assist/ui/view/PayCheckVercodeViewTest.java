package com.lanvelix.cyberpay.assist.ui.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.service.InterfaceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 8: get-code button countdown and the SMS request through the CyberPay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayCheckVercodeViewTest {
	private final List<String> got = new ArrayList<String>();

	@After
	public void refuseAgain() {
		InterfaceManager.setSmsAccepted(false, null);
	}

	private void await(int n) throws InterruptedException {
		for (int i = 0; i < 300 && got.size() < n; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(n, got.size());
	}

	@Test
	public void smsCodeFillsTheFieldAndTheButtonWaitsOrComesBack() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayCheckVercodeView view = new PayCheckVercodeView(activity);
		activity.setContentView(view);
		view.setRcvObj("138 0013 8000");
		view.setOnVercodeListener(new VercodeListener() {
			@Override
			public void onGeted(String vaid) {
				got.add(vaid);
			}
		});
		Button button = (Button) view.findViewById(R.id.id_common_check_vercode_btn_get_code);

		InterfaceManager.setSmsAccepted(true, "563412");
		button.performClick();
		assertFalse(button.isEnabled());
		await(1);
		assertFalse(got.get(0).isEmpty());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("563412", view.getVercode());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertFalse(button.isEnabled());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(button.isEnabled());

		InterfaceManager.setSmsAccepted(false, null);
		button.performClick();
		await(2);
		assertEquals("", got.get(1));
		assertTrue(button.isEnabled());
		assertEquals(activity.getString(R.string.cyberpay_common_get_vercode), button.getText().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
