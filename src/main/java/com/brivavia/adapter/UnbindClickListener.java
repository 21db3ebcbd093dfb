/*
 * Forwards a tap on a row's unbind icon to BankCardAdapter.onUnbindClicked, passing the position
 * captured when the row was bound.
 */
package com.brivavia.adapter;

import android.view.View;

/**
 * 解绑图标点击监听
 */
class UnbindClickListener implements View.OnClickListener {

	final BankCardAdapter adapter;
	private final int position;
	
	UnbindClickListener(BankCardAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.onUnbindClicked(position);
	}
}
