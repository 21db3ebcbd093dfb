/*
 * Runs under App as the Robolectric application, so RMApplication's start-up runs before the test
 * body. App's hook records the context it receives and then throws. The test checks that start-up
 * still finished: the instance is registered, settings are readable and logging works. It then
 * sends a trace line and a debug line to test the level filter. Finally it points the
 * fatal-process setting at Fatal and lets a thread die, expecting the exception and a device info
 * map to reach processHandler.
 */
package com.torvatec.ifm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvatec.ifm.core.iface.abst.AbsSysFatalProcess;
import com.torvatec.ifm.core.log.FmLog;
import com.torvatec.ifm.core.log.FmLogFactory;
import com.torvatec.ifm.core.util.PropertiesUtil;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Start-up loads the settings, logs at the configured level, routes crashes to the fatal process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RMApplicationTest.App.class)
public class RMApplicationTest {
	public static class App extends RMApplication {
		/**
		 * Static because the framework, not the test, creates and calls the application, so this
		 * is how the test reads the hook's argument.
		 */
		static Context hookContext;

		@Override
		public void onCreate(Context context) throws Exception {
			hookContext = context;
			// The throw checks that start-up catches a failing hook; if it spread, the application
			// would not be created and every assertion would fail.
			throw new Exception("a failing hook must not stop the start-up");
		}
	}

	public static class Fatal extends AbsSysFatalProcess {
		/**
		 * The test hands over only Fatal's class name and never holds the instance, so results
		 * come back through static fields.
		 */
		static Throwable caught;
		static Map<String, String> infos;

		@Override
		public void processHandler(Map<String, String> infos, Context ctx, Throwable ex) {
			Fatal.infos = infos;
			caught = ex;
		}
	}

	@Test
	public void startUpLoadsSettingsLoggingAndCrashHandler() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertSame(app, RMApplication.getInstance());
		assertSame(app, App.hookContext);
		assertEquals("http://127.0.0.1:8088/brivavia", PropertiesUtil.getSysProValue("http.server.url"));

		FmLog log = FmLogFactory.getFmLog(RMApplicationTest.class);
		log.trace("below DEBUG");
		log.debug("at DEBUG");
		// Only the debug line is logged, so the configured level lets DEBUG through and drops
		// TRACE; the tag is the class's simple name.
		assertEquals(1, ShadowLog.getLogsForTag("RMApplicationTest").size());
		assertEquals("at DEBUG", ShadowLog.getLogsForTag("RMApplicationTest").get(0).msg);

		// The setting is loaded only now, after start-up, and the crash below must still reach
		// Fatal.
		PropertiesUtil.load(new ByteArrayInputStream(
				("uncaught.exception.handler.falatprocess=" + Fatal.class.getName()).getBytes("UTF-8")));
		RuntimeException crash = new RuntimeException("crash");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				throw crash;
			}
		});
		thread.start();
		// The default uncaught-exception handler runs on the dying thread before it ends, and join
		// waits for that end, so Fatal's fields are set before the assertions.
		thread.join();
		assertSame(crash, Fatal.caught);
		// Besides the exception, the infos map must hold a MODEL entry.
		assertTrue(Fatal.infos.containsKey("MODEL"));
	}
}
