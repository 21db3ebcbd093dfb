package com.brivavia.wxapi;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final WXPayEntryActivity activity;

    BackKeyListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK and 0 is ACTION_DOWN; returning false still passes the key on.
        if ((event.getAction() == 0) && (keyCode == 4)) {
            this.activity.dismissRedPacketPopup();
        }
        return false;
    }
}
