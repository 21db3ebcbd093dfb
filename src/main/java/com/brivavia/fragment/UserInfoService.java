/*
 * Applies a user base-info reply to UserFragment. It sets the phone number and a balance converted
 * from cents, or "0.00" when the balance is null or empty, then the card state and the
 * security-question state. Finally it saves IsSetSecQue and authFlag, so
 * UserFragment.onHiddenChanged can redraw the same states later without a new request.
 */
package com.brivavia.fragment;

import android.content.Context;

import com.brivavia.R;
import com.brivavia.bean.response.UserBaseInfRespondBean;
import com.brivavia.service.UserBaseInfService;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.PreferenceUtils;

class UserInfoService extends UserBaseInfService{

    UserInfoService(UserFragment fragment,Context context){
        super(context);
        userFragment = fragment;
    }

    final UserFragment userFragment;

    @Override
    protected void onUserBaseInfReceived(UserBaseInfRespondBean respondBean) {
        userFragment.phoneNumText.setText(respondBean.getMoblNo());
        if ((respondBean.getAcctBal()==null)||(respondBean.getAcctBal().equals(""))){
            userFragment.balanceText.setText("0.00");
        }else{
            userFragment.balanceText.setText(FormatUtils.centsToYuan(respondBean.getAcctBal()));
        }

        // authStat "99" leaves the card row clickable with the unbind hint. Any other value shows
        // the bind hint in white and disables the row, the same rule onHiddenChanged applies to
        // the saved authFlag.
        if (respondBean.getAuthStat().equals("99")){
            userFragment.cardStateText.setText(userFragment.getResources().getString(R.string.hint_unbind_card));
        }else{
            userFragment.cardStateText.setText(userFragment.getResources().getString(R.string.hint_bind_card));
            userFragment.cardStateText.setTextColor(userFragment.getResources().getColor(R.color.norm_text_white));
            userFragment.cardLayout.setClickable(false);
        }
        if (respondBean.getIsSetSecQue().equals("0")){
            userFragment.securityStateText.setText(userFragment.getResources().getString(R.string.hint_set_security));
            userFragment.securityStateText.setTextColor(userFragment.getResources().getColor(R.color.norm_text_white));
            userFragment.securityLayout.setClickable(false);
        }else{
            userFragment.securityStateText.setText(userFragment.getResources().getString(R.string.hint_unset_security));
        }
        // Saved after the views are updated; onHiddenChanged and the secure-settings navigation in
        // UserFragment read these keys back.
        PreferenceUtils.putString(userFragment.getContext(),"IsSetSecQue",respondBean.getIsSetSecQue());
        PreferenceUtils.putString(userFragment.getContext(),"authFlag",respondBean.getAuthStat());
    }
}
