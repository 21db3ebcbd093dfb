/*
 * Key listener that closes the activity's red packet popup on a back key press, without consuming
 * the event.
 */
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
        // Returning false still passes the key on.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // Only ACTION_DOWN triggers the dismissal, so the matching ACTION_UP of the same press
            // does not call it again.
            this.activity.dismissRedPacketPopup();
        }
        return false;
    }
}
