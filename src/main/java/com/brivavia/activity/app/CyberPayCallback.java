package com.brivavia.activity.app;

import com.lanvelix.cyberpay.assist.main.CyberPayListener;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.wxapi.WXPayEntryActivity;

class CyberPayCallback implements CyberPayListener{

	final PayRequestTask task;
	private final String orderId;
	
	CyberPayCallback(PayRequestTask pTask, final String orderId){
		task = pTask;
		this.orderId = orderId;
	}
	
	@Override
	public void onPayEnd(String result) {
		try{
			// "01" opens WXPayEntryActivity with payMode "2" and the orderId as prepayID, which that
			// screen polls with (the server's prepay id is the order number). "02" and "03" only
			// show a toast. Other values show nothing.
			if("01".equals(result)){
				task.activity.intent.setClass(task.activity, WXPayEntryActivity.class);
				task.activity.intent.putExtra("payMode", "2");
				task.activity.intent.putExtra("prepayID",orderId);
				task.activity.startActivity(task.activity.intent);
				task.activity.finish();
			}else if("02".equals(result)){
				ToastUtil.show(task.activity, "支付失败");
				
			}else if("03".equals(result)){
				ToastUtil.show(task.activity, "支付取消");
				
			}
			
			// Unregistered after every result, so the next pay attempt registers a new callback.
			task.activity.cyberPay.unregisterCallback(task.activity.cyberPayListener);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
