/*
 * First step of card binding: collects a card number and phone number and requests an SMS code for
 * them. On next it passes phone, code and card to BindPyCardActivity as extras. The code is not
 * verified on this screen; it travels with the bind request. mobile, verCode and cardNo are
 * refreshed from the inputs on every click, so onVerifySuccess, when called, uses the values of
 * the latest click.
 */
package com.brivavia.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.HomeActivity;
import com.brivavia.activity.VerCodeActivityBase;
import com.brivavia.bean.request.GetVerCodeRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.FormatUtils;
import com.torvatec.ifm.core.msg.json.BeanToMapUtil;

import java.util.HashMap;
import java.util.Map;

public class BindPyCardVerCodeActivity extends VerCodeActivityBase implements TextWatcher, View.OnClickListener {

    private RelativeLayout goBackLayout;
    private TextView titleView;

    private ClearEditText cardNoInput;
    /**
     * Snapshot of the inputs taken at the start of each click and shared with onVerifySuccess.
     */
    private String mobile;
    private String verCode;
    private String cardNo;
    /**
     * Number the last code was requested for; it stays empty until then and is checked against the
     * input before moving on.
     */
    private String sentMobile = "";

    private Button nextButton;
    private boolean buttonEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_py_card_vercode);

        // Countdown of 60000 ms in 1000 ms steps, started when a code is requested.
        resendTimer = new ResendCountDownTimer(60000, 1000);

        goBackLayout = (RelativeLayout)findViewById(R.id.rl_goback);
        titleView = (TextView)findViewById(R.id.tv_topbar_title);
        titleView.setText(R.string.title_activity_bind_py_card);

        getCodeButton = (TextView)findViewById(R.id.tv_get_ver_code);
        cardNoInput = (ClearEditText)findViewById(R.id.et_card_no);
        phoneInput = (ClearEditText)findViewById(R.id.et_phone_num);
        codeInput = (ClearEditText)findViewById(R.id.et_ver_code);
        nextButton = (Button)findViewById(R.id.bt_next);

        goBackLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        cardNoInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        mobile = phoneInput.getText().toString().trim();
        verCode = codeInput.getText().toString().trim();
        cardNo = cardNoInput.getText().toString().trim();
        switch(v.getId()) {
            case R.id.rl_goback: {
                // Back opens HomeActivity explicitly and closes this screen, rather than just
                // finishing.
                Intent intent = new Intent();
                intent.setClass(BindPyCardVerCodeActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
            }

            case R.id.tv_get_ver_code:
                // Both phone and card are needed to request a code, so an empty card number blocks
                // the request here too, with message 799989.
                if ("".equals(mobile) || "".equals(cardNo)) {
                    ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage("799989"));
                }
                else if (!FormatUtils.isMobileNumber(mobile)) {
                    ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage("799999"));
                }
                else {
                    sentMobile = mobile;

                    resendTimer.start();

                    GetVerCodeRequestBean getBean = new GetVerCodeRequestBean();
                    getBean.setMoblNo(mobile);
                    // Flag "06" with business code "610086". The card number is added to the map
                    // after conversion, so it goes out with the request.
                    getBean.setOprFlag("06");
                    getBean.setBusCode("610086");
                    getBean.addBaseInfo();

                    Map<String, String> map = new HashMap<String, String>();
                    try {
                        BeanToMapUtil.beanToMap(getBean, map);
                        map.put("cardNo", cardNo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    requestVerCode(this, map);
                }

                break;

            case R.id.bt_next:

                // Same ordered checks as the bank card screen, with the card number added to the
                // empty-field test.
                if ("".equals(sentMobile)) {
                    ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage("799998"));
                }
                else if ("".equals(mobile) || "".equals(verCode) || "".equals(cardNo)) {
                    ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage("799993"));
                }
                else if (!FormatUtils.isMobileNumber(mobile)) {
                    ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage("799999"));
                }
                else if (!sentMobile.equals(mobile)) {
                    ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage("799997"));
                }
                else {
                    // This screen is not finished, so it stays beneath the next one and going back
                    // from BindPyCardActivity returns here.
                    Intent intent = new Intent();
                    intent.setClass(this, BindPyCardActivity.class);
                    intent.putExtra("moblNo", mobile);
                    intent.putExtra("verCode", verCode);
                    intent.putExtra("pyCard", cardNo);
                    startActivity(intent);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Opens the same next screen as the next button, using the values captured at the last click.
     */
    @Override
    protected void onVerifySuccess() {

        Intent intent = new Intent();
        intent.setClass(this, BindPyCardActivity.class);
        intent.putExtra("moblNo", mobile);
        intent.putExtra("verCode", verCode);
        intent.putExtra("pyCard", cardNo);
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateNextButton();
    }

    /**
     * Enabled only when phone, code and card number are all non-empty; e.g. clearing the card
     * number disables it again. buttonEnabled limits setEnabled to one call per change.
     */
    private void updateNextButton() {
        if (0 < phoneInput.getText().toString().length()
                && 0 < codeInput.getText().toString().length()
                && 0 < cardNoInput.getText().toString().length()
                && !buttonEnabled) {
            buttonEnabled = true;
            nextButton.setEnabled(true);
        }
        else if ((0 == phoneInput.getText().toString().length() || 0 == codeInput.getText().toString().length()
                || 0 == cardNoInput.getText().toString().length())
                && buttonEnabled) {
            buttonEnabled = false;
            nextButton.setEnabled(false);
        }
    }
}
