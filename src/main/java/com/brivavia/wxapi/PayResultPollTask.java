/*
 * Runs one scheduled tick of the pay-result poll. Each run starts a fresh TxnResultTask with this
 * task and the same request bean, so the result is requested again every period.
 */
package com.brivavia.wxapi;

import com.brivavia.bean.request.GetTxnResultRequestBean;

import java.util.TimerTask;

class PayResultPollTask extends TimerTask {

    final WXPayEntryActivity activity;
    private final GetTxnResultRequestBean requestBean;

    PayResultPollTask(WXPayEntryActivity activity, GetTxnResultRequestBean requestBean) {
        this.activity = activity;
        this.requestBean = requestBean;
    }

    @Override
    public void run() {
        new TxnResultTask(this, requestBean).execute(new GetTxnResultRequestBean[0]);
    }

}
