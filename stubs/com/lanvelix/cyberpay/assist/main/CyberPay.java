/*
 * Stand-in for the CyberPay payment SDK (com.lanvelix.cyberpay.assist): a billing stand-in that
 * takes no money. pay() ends unpaid ("02" 支付失败) unless a test calls setPayResult; the result
 * reaches every registered listener on the main thread, after pay() has returned.
 */
package com.lanvelix.cyberpay.assist.main;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CyberPay {

	private static volatile String payResult = "02";

	private final List<CyberPayListener> listeners = new ArrayList<CyberPayListener>();

	/** For tests only: the result the next payments end with ("01" paid, "02" failed, "03" cancelled). */
	public static void setPayResult(String result) {
		payResult = result;
	}

	public CyberPay(Application application) {
	}

	public void registerCallback(CyberPayListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterCallback(CyberPayListener listener) {
		listeners.remove(listener);
	}

	/** 支付：payInfo为服务端返回的支付信息 */
	public void pay(Activity activity, String payInfo) {
		final String result = payResult;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A copy: listeners unregister themselves in onPayEnd.
				for (CyberPayListener listener : new ArrayList<CyberPayListener>(listeners)) {
					listener.onPayEnd(result);
				}
			}
		});
	}
}
