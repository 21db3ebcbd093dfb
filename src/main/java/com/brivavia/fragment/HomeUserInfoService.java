package com.brivavia.fragment;

import android.content.Context;

import com.brivavia.bean.response.UserBaseInfRespondBean;
import com.brivavia.service.UserBaseInfService;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.PreferenceUtils;

/**
 * Home-page variant of the user-info callback. It always caches authFlag, and it caches the
 * formatted balance only when the response carries a non-empty one.
 */
class HomeUserInfoService extends UserBaseInfService{

    HomeUserInfoService(HomeFragment activity,Context context){
        super(context);
        homeFragment = activity;
    }

    final HomeFragment homeFragment;

    @Override
    protected void onUserBaseInfReceived(UserBaseInfRespondBean respondDate) {
        PreferenceUtils.putString(homeFragment.getContext(),"authFlag",respondDate.getAuthStat());
        if ((respondDate.getAcctBal()!=null)&&(!respondDate.getAcctBal().equals(""))){
            homeFragment.balanceText = FormatUtils.centsToYuan(respondDate.getAcctBal());
            PreferenceUtils.putString(homeFragment.getContext(),"acctBal",homeFragment.balanceText);
            // The customer name is shown only when a non-empty balance came back as well.
            if (respondDate.getCustName()!=null){
                homeFragment.userNameView.setText(respondDate.getCustName());
            }
        }
    }
}
