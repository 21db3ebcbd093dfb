/*
 * Returns the tapped password-free limit to the calling screen as "desc" and "amt" extras, taken
 * from the activity's two lists at the same position, then closes the picker with RESULT_OK. Both
 * lists must hold at least position plus one entries.
 */
package com.brivavia.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击免密额度项 返回金额信息
 *
 */
class PennyAmtItemClickListener implements AdapterView.OnItemClickListener {

    final PennyPayAmtActivity activity;

    PennyAmtItemClickListener(PennyPayAmtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 返回数据给免密支付界面
        Intent data = new Intent();
        // 存入指定参数
        data.putExtra("desc", activity.descList.get(position));
        data.putExtra("amt", activity.amtList.get(position));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
