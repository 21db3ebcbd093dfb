/*
 * Checks the thread and order of FmAsyncTask's callbacks, and how it reports errors. Task logs
 * each callback together with whether it ran on the main thread, and it sets done in whichever
 * callback ends the run. await then idles the main looper until done, so the callbacks posted to
 * it actually run. The test expects onBeforeTask and the final callback on the main thread and
 * onExecute in the background. That holds whether execute is called from the main thread or from a
 * Timer thread.
 */
package com.torvatec.ifm.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Callback order and threads, from the UI thread and from a Timer thread; errors. */
@RunWith(RobolectricTestRunner.class)
public class FmAsyncTaskTest {
	/** Records each callback with "main" or "bg" for the thread it ran on. */
	static class Task extends FmAsyncTask<String, Void, String> {
		/**
		 * Written from more than one thread, which is why add is synchronized.
		 */
		final List<String> events = new ArrayList<String>();
		/**
		 * volatile, so the polling loop sees a write made by another thread.
		 */
		volatile boolean done;

		private synchronized void add(String e) {
			events.add(e + (Thread.currentThread() == getMainLooper().getThread() ? "@main" : "@bg"));
		}

		@Override
		public void onBeforeTask() {
			add("before");
		}

		@Override
		public String onExecute(String param) throws Exception {
			add("exec:" + param);
			if ("fm".equals(param))
				throw new FmException("余额不足");
			if ("npe".equals(param))
				throw new NullPointerException();
			return "r:" + param;
		}

		@Override
		public void onAfter(String result) {
			add("after:" + result);
			done = true;
		}

		@Override
		public void onCancel(String result) {
			add("cancel");
		}

		@Override
		public void onTaskException(String taskName, String message, Throwable t) {
			add("error:" + taskName + ":" + message);
			done = true;
		}
	}

	private static List<String> await(Task t) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds, each idling the main looper so that
		// posted callbacks run.
		for (int i = 0; i < 500 && !t.done; i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		return t.events;
	}

	@Test
	public void callbacksRunInOrderOnTheirThreads() throws Exception {
		Task t = new Task();
		t.execute();
		assertEquals(Arrays.asList("before@main", "exec:null@bg", "after:r:null@main"), await(t));

		final Task timed = new Task();
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				// Even when execute is called off the main thread, onBeforeTask and onAfter are
				// expected on main.
				timed.execute("p");
			}
		}, 0);
		assertEquals(Arrays.asList("before@main", "exec:p@bg", "after:r:p@main"), await(timed));

		t = new Task();
		t.execute("fm");
		// The third event is the error: an FmException's own message passes through, with the task
		// named Task.
		assertEquals("error:Task:余额不足@main", await(t).get(2));
		t = new Task();
		t.execute("npe");
		// Any other exception is reported with a generic message; a size of 3 shows onAfter did
		// not also run.
		assertEquals("error:Task:系统异常@main", await(t).get(2));
		assertEquals(3, t.events.size());
	}
}
