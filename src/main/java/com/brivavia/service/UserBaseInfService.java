/*
 * Starts a UserBaseInfTask for the caller's request bean. After a reply with respCode "00000", the
 * task stores a preference flag and then calls onUserBaseInfReceived, which subclasses override.
 */
package com.brivavia.service;

import android.content.Context;

import com.brivavia.bean.request.UserBaseInfRequestBean;
import com.brivavia.bean.response.UserBaseInfRespondBean;

public class UserBaseInfService {

	Context context;
    public UserBaseInfService(Context context) {
    	this.context = context;
    }
    
    public void fetchUserBaseInf(UserBaseInfRequestBean requestBean){
    	new UserBaseInfTask(this, requestBean).execute(new UserBaseInfRequestBean[0]);
    }
    
    protected void onUserBaseInfReceived(UserBaseInfRespondBean userBaseInfRespondBean) {
    }

}
