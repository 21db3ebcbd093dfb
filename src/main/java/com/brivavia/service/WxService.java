/*
 * Wraps the WeChat SDK for sending a payment request. registerApp must run first because it
 * creates the api that pay and checkWxAvailable use, so calling pay before it throws
 * NullPointerException.
 */
package com.brivavia.service;

import android.content.Context;
import android.util.Log;

import com.brivavia.plugin.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WxService {

    private IWXAPI api;
    private Context context;

    public WxService(Context context) {
        this.context = context;
    }

    public void registerApp() {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }

    public void pay(String payInfo) {
        if (!checkWxAvailable()) return;
        try {
            // All seven keys are required. A missing key or malformed JSON throws JSONException,
            // which is only logged, so no request is sent and no toast appears.
            JSONObject json = new JSONObject(payInfo);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            Log.i("wx", req.appId);
            api.sendReq(req);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean checkWxAvailable() {
        // Both conditions must hold; otherwise the user sees a toast and pay returns early.
        boolean available = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        if (!available) {
            ToastUtil.show(context, "微信客户端未安装，请确认");
        }
        return available;
    }
}
