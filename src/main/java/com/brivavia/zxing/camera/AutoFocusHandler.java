/*
 * Camera auto-focus callback that passes each focus result to the Handler registered by
 * setHandler, as a message with the stored what and the Boolean success as obj. setHandler must be
 * called again before every focus request, because a callback without a handler only writes a
 * debug log.
 */
package com.brivavia.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final String logTag = AutoFocusHandler.class.getSimpleName();

    private Handler handler;
    private int messageWhat;

    void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.messageWhat = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            Message msg = handler.obtainMessage(messageWhat, success);
            // Deliver the focus result after 1500 ms; the handler is cleared so it is notified only once.
            handler.sendMessageDelayed(msg, 1500L);
            handler = null;
        }
        else {
            Log.d(logTag, "Got auto-focus callback, but no handler for it");
        }
    }
}
