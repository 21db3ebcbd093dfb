/*
 * Shows a static payment-services screen with a top bar and one payment row. initViews finds and
 * wires the views. Tapping the row only shows a fixed toast message, and the back bar closes the
 * screen.
 */
package com.brivavia.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.plugin.ToastUtil;

public class PaymentlifeActivity extends Activity implements
        OnClickListener {

    private RelativeLayout backView;

    private TextView titleView;

    private LinearLayout paymentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentlife);
        // Views are looked up after setContentView, because findViewById searches the layout that
        // call inflated.
        this.initViews();
    }

    public void initViews() {

        backView = (RelativeLayout) findViewById(R.id.rl_goback);
        titleView = (TextView) findViewById(R.id.tv_topbar_title);
        titleView.setText(R.string.meau_app_tv);

        paymentLayout = (LinearLayout) findViewById(R.id.ll_payment_tv);

        paymentLayout.setOnClickListener(this);
        backView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ll_payment_tv:

                ToastUtil.show(this, "开发中");
                break;
            case R.id.rl_goback:

                finish();
                break;

            default:
                break;
        }
    }

}
