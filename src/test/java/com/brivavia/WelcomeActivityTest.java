/*
 * Checks that the welcome screen, left alone, opens the login screen by itself and finishes.
 */
package com.brivavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivavia.activity.LoginActivity;
import com.brivavia.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends AppTestBase {
	@Test
	public void welcomeTimerOpensLogin() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// next idles the looper for up to 10 s, which gives the welcome screen's timer time to
		// fire.
		LoginActivity login = next(welcome, LoginActivity.class);
		assertTrue(welcome.isFinishing());
		assertEquals(LoginActivity.class, login.getClass());
	}
}
