/*
 * Stand-in for the CyberPay payment SDK (com.lanvelix.cyberpay.assist): background work.
 */
package com.lanvelix.cyberpay.assist.common.util;

public class ThreadUtil {

	/** runs the task on a new worker thread */
	public static void run(Runnable task) {
		new Thread(task).start();
	}
}
