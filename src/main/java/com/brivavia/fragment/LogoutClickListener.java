/*
 * Positive-button handler for the logout dialog. It wipes stored user data and the session key,
 * opens the login screen with FLAG_ACTIVITY_CLEAR_TOP, and finishes the hosting activity.
 */
package com.brivavia.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.brivavia.activity.LoginActivity;
import com.brivavia.application.MainApplication;
import com.brivavia.util.PreferenceUtils;

class LogoutClickListener implements DialogInterface.OnClickListener{

    final UserFragment userFragment;

    LogoutClickListener(UserFragment fragment){
        userFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceUtils.clearUserInfo(userFragment.getActivity());
        // An empty sessionKey makes SecurityManager.postRequest negotiate a new key on the next
        // request.
        MainApplication.sessionKey="";
        // This is the fragment's shared intent, so any extras added during earlier navigation,
        // such as isSetSecQue, are still on it.
        userFragment.intent.setClass(userFragment.getActivity(), LoginActivity.class);
        userFragment.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        userFragment.startActivity(userFragment.intent);
        userFragment.getActivity().finish();
        dialog.dismiss();
    }
}
