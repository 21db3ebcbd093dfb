/*
 * Stand-in for the CyberPay payment SDK (com.lanvelix.cyberpay.assist): told when a verification
 * code request ends ("" when it failed).
 */
package com.lanvelix.cyberpay.assist.ui.view;

public interface VercodeListener {

	void onGeted(String vaid);
}
