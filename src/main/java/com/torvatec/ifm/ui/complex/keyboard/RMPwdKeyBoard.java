/*
 * Popup window that hosts a PwdKeyBoardView for an EditText chosen when it is shown. popUp
 * attaches the EditText to the pad, resets and reshuffles it, hides the system soft keyboard,
 * shows the popup and scrolls the parent view so the field stays above the pad. Pressing the pad's
 * confirm key moves focus to the field and dismisses the popup. Dismissing scrolls the last parent
 * back to the top. popUp needs the context to be an Activity because of the cast used to hide the
 * system keyboard.
 */
package com.torvatec.ifm.ui.complex.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.res.util.common.SystemUtil;
import com.torvatec.ifm.res.util.text.EditTextUtil;

/**
 * 密码键盘工具
 */
public class RMPwdKeyBoard extends PopupWindow {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private PwdKeyBoardView mPwdKeyBoardView;
    EditText et_pwd;
    private View mParent;

    public RMPwdKeyBoard(Context context) {
        super(context);
        mContext = context;
        initViews();
    }


    private void initViews() {
        mPwdKeyBoardView = new PwdKeyBoardView(mContext);
        mPwdKeyBoardView.setConfirmPreHandleEvent(new PwdKeyBoardView.OnConfirmPreClickListener() {
            @Override
            public void onPreConfirmed() {
                EditTextUtil.requestFocus(et_pwd);
                remove();
            }
        });
        setContentView(mPwdKeyBoardView);
        // Measured once with unspecified specs so the popup height matches the pad's natural
        // height. The same measured height is used later for the overlap calculation.
        mPwdKeyBoardView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setHeight(mPwdKeyBoardView.getMeasuredHeight());
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * 显示键盘
     *
     * @param view         ViewGroup 对象
     * @param editText     EditText 对象
     * @param displayPoint Gravity.TOP/BOTTOM/LEFT/RIGHT/CENTER_HORIZONTAL/CENTER_VERTICAL
     */
    public void popUp(View view, EditText editText, int displayPoint) {
        popUp(view, editText, displayPoint, 0, 0);
    }

    /**
     * 显示键盘
     *
     * @param view      ViewGroup 对象
     * @param editText  EditText 对象
     * @param displayPoint Gravity.TOP/BOTTOM/LEFT/RIGHT/CENTER_HORIZONTAL/CENTER_VERTICAL
     * @param xOffSet   显示 X 偏移量
     * @param yOffSet   显示 Y 偏移量
     */
    public void popUp(View view, EditText editText, int displayPoint, int xOffSet, int yOffSet) {
        mParent = view;
        et_pwd = editText;
        // Width is the parent's measured width minus the x offset; for example, 1080 px with
        // xOffSet 40 gives 1040. The parent must already have been measured.
        setWidth(view.getMeasuredWidth() - xOffSet);
        mPwdKeyBoardView.setEditText(editText);
        mPwdKeyBoardView.resetData();
        SystemUtil.hideKeyBoard((Activity) mContext);
        update();
        showAtLocation(view, displayPoint, xOffSet, yOffSet);
        //根据EditText所在坐标和用于显示pupupWindow的坐标控制pupupWindow显示的位置
        controlKeyboardLayout(view, et_pwd);
    }

    /**
     * 移除软键盘
     */
    public void remove() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mParent != null) {
            mParent.scrollTo(0, 0);
        }
    }

    /**
     * 根据EditText所在坐标和用于显示pupupWindow的坐标控制pupupWindow显示的位置
     */
    private void controlKeyboardLayout(View root, EditText editText) {
        // Treats everything above rect.bottom minus the pad height as visible. For example,
        // rect.bottom 1200 and a pad height of 400 give 800. An EditText whose top is at 900 with
        // a height of 50 then scrolls the root by 900−800+100=200 px, while a field whose top is
        // at or above 800 resets the scroll to 0.
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        Log.i(TAG,"rect.bottom:"+ rect.bottom);
        int[] location = new int[2];
        editText.getLocationInWindow(location); // 获取 editText 在窗体中的坐标
        //editText的顶部的y轴坐标值
        int y = location[1];
        int keyboardHeight = mPwdKeyBoardView.getMeasuredHeight();
        int invisibleHeight = rect.bottom - keyboardHeight;
        Log.i(TAG,"y:"+y);
        Log.i(TAG,"invisibleHeight:"+invisibleHeight);

        if (y > invisibleHeight) { // 如果编辑框的位置在键盘弹出后位于不可见区域的话
            root.scrollTo(0, y - invisibleHeight + editText.getMeasuredHeight() * 2);
        } else { //如果在可见区域的话，不需要移动
            root.scrollTo(0, 0);
        }
    }

    /**
     * Forwards the listener to the pad. It receives getPwd() after the pre-confirm hook has
     * already dismissed the popup.
     */
    public void setConfirmListener(PwdKeyBoardView.OnConfirmClickListener listener) {
        mPwdKeyBoardView.setOnConfirmClickListener(listener);
    }

    /**
     * Clears the entered digits and reshuffles the keys without showing the popup again.
     */
    public void resetEditText() {
        mPwdKeyBoardView.resetData();
    }
}
