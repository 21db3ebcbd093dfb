/*
 * Extends the shared bank card adapter so that tapping unbind on a row opens the pay password
 * popup for that card.
 */
package com.brivavia.activity.user;

import android.content.Context;
import android.view.Gravity;

import com.brivavia.adapter.BankCardAdapter;
import com.brivavia.entity.BankCardInf;

import java.util.List;

/**
 * 银行卡列表适配器
 */
class CardListAdapter extends BankCardAdapter {
    final CardManageActivity activity;

    CardListAdapter(CardManageActivity activity, Context context, List cards) {
        super(context, cards);
        this.activity = activity;
    }

    @Override
    protected void onUnbindClicked(int position) {
        BankCardInf card = activity.cards.get(position);
        // The card number is kept on the activity before the popup opens, so it is still there
        // once the password has been typed.
        activity.selectedCardNo = card.getCardNo();

        // 重置并弹出密码输入框
        activity.passwordPopup.reset();
        // The popup is reset before it is shown so no earlier input remains; it is centred on the
        // activity's root view.
        activity.passwordPopup.getPopupWindow().showAtLocation(activity.rootView, Gravity.CENTER, 0, 0);
    }
}
