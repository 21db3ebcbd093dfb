/*
 * Bundles an Activity's feedback helpers: toasts with or without an image, one loading dialog and
 * a custom password keyboard for EditText fields. The dialog and the keyboard are created on first
 * use and then reused, so later calls change the same instance. initPwdkeyBoard must run first: it
 * attaches touch and focus listeners that call showPwdKeyBoard, which pops the keyboard only when
 * it is not already on screen.
 */
package com.torvatec.ifm.ui.app;

import android.app.Activity;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torvatec.ifm.ui.complex.keyboard.PwdKeyBoardView;
import com.torvatec.ifm.ui.complex.keyboard.RMPwdKeyBoard;
import com.torvatec.ifm.ui.util.UiUtil;
import com.torvatec.ifm.ui.widget.RMLoadingDialog;
import com.torvatec.ifm.ui.widget.common.ToastFactory;

public class RMUiPackage implements UInterface {

    private final String TAG = getClass().getSimpleName();

    /**
     * Owner of every toast, dialog and keyboard created here; its decor view is also the default
     * parent for the keyboard.
     */
    private Activity activity;
    /**
     * Created by the first showLoading call and kept afterwards, even after hideLoading.
     */
    private RMLoadingDialog loadingDialog;
    protected RMPwdKeyBoard mPwdKeyBoard;
    private boolean alreadyShow = false;

    public RMUiPackage(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showMsg(String msg) {
        UiUtil.makeText(activity, msg, false).show();
    }

    @Override
    public void showMsg(String msg, boolean longMsg) {
        UiUtil.makeText(activity, longMsg ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, msg, false).show();
    }

    @Override
    public void showImageMsg(int imgResId, String msg, boolean longMsg) {
        ToastFactory.makeImageText(activity, imgResId, longMsg ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, msg).show();
    }

    @Override
    public void showImageMsg(int imgResId, String msg) {
        ToastFactory.makeImageText(activity, imgResId, Toast.LENGTH_SHORT, msg).show();
    }

    @Override
    public void showLoading(int resId) {
        if (loadingDialog == null) {
            loadingDialog = new RMLoadingDialog(activity);
        }
        // Because the dialog is reused, this overwrites a tip left by an earlier call that set
        // one.
        loadingDialog.setTipText("");
        loadingDialog.setLoadingImage(resId);
        loadingDialog.show();
    }

    @Override
    public void showLoading(int resId, int tipResId) {
        if (loadingDialog == null) {
            loadingDialog = new RMLoadingDialog(activity);
        }
        loadingDialog.setLoadingImage(resId);
        loadingDialog.setTipText(tipResId);
        loadingDialog.show();
    }

    @Override
    public void showLoading(int resId, String tip) {
        if (loadingDialog == null) {
            loadingDialog = new RMLoadingDialog(activity);
        }
        loadingDialog.setLoadingImage(resId);
        loadingDialog.setTipText(tip);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if loading was never shown or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // dismiss() frees the dialog's window; the instance stays for later showLoading calls.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void initPwdkeyBoard(EditText et, final PwdKeyBoardView.OnConfirmClickListener listener) {
        // Uses the activity's decor view with bottom, horizontally centered placement; the next
        // overload adds a zero x/y offset.
        initPwdkeyBoard(et, activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, listener);
    }

    @Override
    public void initPwdkeyBoard(EditText et, View parent, final int gravity, final PwdKeyBoardView.OnConfirmClickListener listener) {
        initPwdkeyBoard(et, parent, gravity, 0, 0, listener);
    }

    @Override
    public void initPwdkeyBoard(final EditText et, final View parent, final int gravity, final int x, final int y, final PwdKeyBoardView.OnConfirmClickListener listener) {
        // TYPE_NULL keeps the system input method from treating the field as text input, which
        // leaves entry to the custom keyboard.
        et.setInputType(InputType.TYPE_NULL);
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs for every touch event of a gesture; the isShowing check in showPwdKeyBoard
                // stops the repeats from popping the keyboard again.
                showPwdKeyBoard(et, parent, gravity, x, y, listener);
                // Returning false leaves the event unconsumed, so the EditText still handles the
                // touch as usual, for example by taking focus.
                return false;
            }
        });
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Covers focus gained without a touch.
                if (hasFocus) {
                    showPwdKeyBoard(et, parent, gravity, x, y, listener);
                }
            }
        });
    }

    final void showPwdKeyBoard(EditText et, final View parent, final int gravity, final int x, final int y, PwdKeyBoardView.OnConfirmClickListener listener) {
        SystemClock.sleep(100);
        // If the keyboard is already up, nothing changes, including its confirm listener; a
        // different listener takes effect only at the next popup.
        if (mPwdKeyBoard == null || !mPwdKeyBoard.isShowing()) {
            if (mPwdKeyBoard == null) {
                mPwdKeyBoard = new RMPwdKeyBoard(activity);
            }
            mPwdKeyBoard.setConfirmListener(listener);
            mPwdKeyBoard.popUp(parent, et, gravity, x, y);
            alreadyShow = true;
        }
    }
}
