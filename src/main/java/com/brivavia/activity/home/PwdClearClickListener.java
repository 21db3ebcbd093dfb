/*
 * Dialog button handler that clears the PIN collected on the owning dialog's activity and closes
 * the dialog.
 */
package com.brivavia.activity.home;

import android.content.DialogInterface;

class PwdClearClickListener implements DialogInterface.OnClickListener {

    final PayQrcodeDetailDialog owner;

    PwdClearClickListener(PayQrcodeDetailDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.detailActivity.pinInput = "";
        dialog.dismiss();
    }

}
