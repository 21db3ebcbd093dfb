/*
 * Item-click listener for Wisdombasket. The activity it holds only supplies the context for the
 * toast.
 */
package com.brivavia.activity.home;

import android.view.View;
import android.widget.AdapterView;

import com.brivavia.plugin.ToastUtil;

/**
 * Every item, whatever its position, only shows a fixed toast; no screen is opened.
 */
class InsuranceItemClickListener implements AdapterView.OnItemClickListener {

    final Wisdombasket activity;

    InsuranceItemClickListener(Wisdombasket activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The position and id parameters are ignored.
        ToastUtil.showToast(activity, "开发中");
    }
}
