/*
 * Click listener that closes the activity's red packet popup and sets the alpha on the
 * LayoutParams it was given back to fully opaque.
 */
package com.brivavia.wxapi;

import android.view.View;
import android.view.WindowManager;

class DialogDismissListener implements View.OnClickListener {
    final WXPayEntryActivity activity;
    private final WindowManager.LayoutParams params;

    DialogDismissListener(WXPayEntryActivity activity, WindowManager.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        // A click when no popup exists, or when it is already hidden, changes neither the popup
        // nor the alpha.
        if ((this.activity.redPopup != null) && (this.activity.redPopup.isShowing())) {
            this.activity.dismissRedPacketPopup();
            this.params.alpha = 1.0F;
        }
    }
}
