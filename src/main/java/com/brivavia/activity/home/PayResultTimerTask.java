/*
 * Timer job that starts a fresh PayResultQueryTask on each run with the same request bean and
 * activity, so every tick sends one identical result query.
 */
package com.brivavia.activity.home;

import com.brivavia.bean.request.PayResultRequestBean;

import java.util.TimerTask;

class PayResultTimerTask extends TimerTask {

    final PayQrcodeDetailActivity activity;
    private final PayResultRequestBean bean;

    PayResultTimerTask(PayQrcodeDetailActivity activity, final PayResultRequestBean bean) {
        super();
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void run() {
        new PayResultQueryTask(this, bean).execute(new PayResultRequestBean[0]);
    }

}
