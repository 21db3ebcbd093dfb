/*
 * Negative-button handler for the logout confirmation dialog in UserFragment; it only dismisses
 * the dialog.
 */
package com.brivavia.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{

    final UserFragment userFragment;

    CancelClickListener(UserFragment fragment){
        userFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
