/*
 * Binds a PayModeSelector to a CardManageActivity, keeping that page in a field; all other
 * behavior comes from PayModeSelector.
 */
package com.brivavia.activity.user;

import android.app.Activity;
import android.content.Context;

import com.brivavia.service.PayModeSelector;

/**
 * 卡管理页使用的支付方式选择器
 */
class CardManageService extends PayModeSelector {
	final CardManageActivity activity;
	
	CardManageService(CardManageActivity cardManageActivity, Context mContext, Activity mActivity) {
		super(mContext, mActivity);
		activity = cardManageActivity;
	}
}
