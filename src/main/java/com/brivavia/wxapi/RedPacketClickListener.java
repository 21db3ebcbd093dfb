/*
 * Click listener that only shows a fixed toast message, using the held activity as the toast
 * context.
 */
package com.brivavia.wxapi;

import android.view.View;

import com.brivavia.plugin.ToastUtil;

class RedPacketClickListener implements View.OnClickListener {
    final WXPayEntryActivity activity;

    RedPacketClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.show(this.activity, "拆开了这个红包");
    }
}
