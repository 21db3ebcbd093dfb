/*
 * Holds three pay-mode icons and the chosen mode string for a screen. fetchDefPayMode starts a
 * GetDefPayModeTask, which reads context from this object. On a usable reply the task calls
 * applyDefPayMode, which marks one icon and records the mode. The icon setters must run before
 * that reply arrives.
 */
package com.brivavia.service;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.brivavia.R;
import com.brivavia.bean.request.GetDefPayModeRequestBean;
import com.brivavia.bean.response.GetDefPayModeRespondBean;

public class PayModeSelector {

    /**
     * Package-visible because GetDefPayModeTask reads it for its dialog, its request and its
     * toasts.
     */
    Context context;
    private Activity activity;
    private ImageView mode0Icon;
    private ImageView mode1Icon;
    private ImageView mode2Icon;
    private String defaultPayMode;

    public PayModeSelector(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void fetchDefPayMode(GetDefPayModeRequestBean requestBean) {
        new GetDefPayModeTask(this, requestBean).execute(new GetDefPayModeRequestBean[0]);
    }

    /**
     * 显示默认支付方式
     *
     * @param getDefPayModeRespondBean 默认支付方式
     */
    protected void applyDefPayMode(GetDefPayModeRespondBean getDefPayModeRespondBean) {

        // The values "2", "0" and "1" each mark their matching icon with the same drawable and
        // store the value; any other value changes nothing. Only the matched icon is touched, and
        // its setter must have been called first or setImageResource throws NullPointerException.
        if (getDefPayModeRespondBean.getDefaultPayMode().equals("2")) {
            mode2Icon.setImageResource(R.drawable.menu_user_pay_set);
            defaultPayMode = getDefPayModeRespondBean.getDefaultPayMode();
        } else if (getDefPayModeRespondBean.getDefaultPayMode().equals("0")) {
            mode0Icon.setImageResource(R.drawable.menu_user_pay_set);
            defaultPayMode = getDefPayModeRespondBean.getDefaultPayMode();
        } else if (getDefPayModeRespondBean.getDefaultPayMode().equals("1")) {
            mode1Icon.setImageResource(R.drawable.menu_user_pay_set);
            defaultPayMode = getDefPayModeRespondBean.getDefaultPayMode();
        }
    }

    public String getDefaultPayMode() {
        return defaultPayMode;
    }

    public void setDefaultPayMode(String defaultPayMode) {
        this.defaultPayMode = defaultPayMode;
    }

    public void setMode0Icon(ImageView mode0Icon) {
        this.mode0Icon = mode0Icon;
    }

    public void setMode1Icon(ImageView mode1Icon) {
        this.mode1Icon = mode1Icon;
    }

    public void setMode2Icon(ImageView mode2Icon) {
        this.mode2Icon = mode2Icon;
    }

}
