/*
 * Starts a background check built from the caller's request bean. A subclass overrides the two
 * empty hooks, and the task calls one of them based on the server's isPwdAuth value.
 */
package com.brivavia.service;

import android.content.Context;

import com.brivavia.bean.request.CheckPennyStateRequestBean;

public class CheckPennyStateService {

	Context context;
    public CheckPennyStateService(Context context) {
    	this.context = context;
    }
    
    //检测小额免密状态
    public void checkPennyState(CheckPennyStateRequestBean reqBean){
    	new CheckPennyStateTask(this, reqBean).execute(new CheckPennyStateRequestBean[0]);
    }
    
    protected void onPwdAuthRequired(){
    }
    
    protected void onPwdAuthNotRequired(){
    }
}
