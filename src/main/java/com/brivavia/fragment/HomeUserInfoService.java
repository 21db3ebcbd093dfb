/*
 * Applies a user base-info reply to the home screen. It always saves authStat as authFlag in
 * preferences. When the balance is non-empty, it converts it from cents, stores it on the fragment
 * and under acctBal, and then shows the customer name.
 */
package com.brivavia.fragment;

import android.content.Context;

import com.brivavia.bean.response.UserBaseInfRespondBean;
import com.brivavia.service.UserBaseInfService;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.PreferenceUtils;

class HomeUserInfoService extends UserBaseInfService{

    HomeUserInfoService(HomeFragment fragment,Context context){
        super(context);
        homeFragment = fragment;
    }

    final HomeFragment homeFragment;

    @Override
    protected void onUserBaseInfReceived(UserBaseInfRespondBean respondBean) {
        PreferenceUtils.putString(homeFragment.getContext(),"authFlag",respondBean.getAuthStat());
        if ((respondBean.getAcctBal()!=null)&&(!respondBean.getAcctBal().equals(""))){
            homeFragment.balanceText = FormatUtils.centsToYuan(respondBean.getAcctBal());
            PreferenceUtils.putString(homeFragment.getContext(),"acctBal",homeFragment.balanceText);
            // The name is set only inside the non-empty-balance branch, so a reply without a
            // balance leaves the name view unchanged even when a name is present.
            if (respondBean.getCustName()!=null){
                homeFragment.userNameView.setText(respondBean.getCustName());
            }
        }
    }
}
