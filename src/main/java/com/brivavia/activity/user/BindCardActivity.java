/*
 * Screen for binding a bank card, gated by an SMS code sent to a phone number. Asking for a code
 * records the number it went to and starts the resend countdown. Tapping next checks the form
 * against that number and has VerCodeActivityBase verify the code; onVerifySuccess then sends the
 * card details through BindCardTask. The next button follows four watched fields through
 * updateNextButton, and the timer, code button, phone and code inputs used here are inherited from
 * the base class.
 */
package com.brivavia.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.VerCodeActivityBase;
import com.brivavia.bean.request.BindCardRequestBean;
import com.brivavia.bean.request.CheckVerCodeRequestBean;
import com.brivavia.bean.request.GetVerCodeRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.PreferenceUtils;
import com.torvatec.ifm.core.msg.json.BeanToMapUtil;

import java.util.HashMap;
import java.util.Map;

public class BindCardActivity extends VerCodeActivityBase implements TextWatcher, View.OnClickListener {

    private RelativeLayout goBackLayout;
    private TextView titleView;

    private ClearEditText cardNoInput;
    private ClearEditText userNameInput;
    private ClearEditText cvn2Input;
    private ClearEditText validDateInput;

    /**
     * Number the last code was requested for; it stays empty until a request is made, and next
     * requires the current input to match it.
     */
    private String sentMobile = "";

    private Button nextButton;
    /**
     * Mirror of the button's enabled state, so updateNextButton calls setEnabled only when the
     * state flips.
     */
    private boolean buttonEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card);

        // Countdown of 60000 ms in 1000 ms steps, started when a code is requested.
        resendTimer = new ResendCountDownTimer(60000, 1000);

        goBackLayout = (RelativeLayout)findViewById(R.id.rl_goback);
        titleView = (TextView)findViewById(R.id.tv_topbar_title);
        titleView.setText(R.string.title_activity_bind_card);
        getCodeButton = (TextView)findViewById(R.id.tv_get_ver_code);
        cardNoInput = (ClearEditText)findViewById(R.id.et_card_no);
        userNameInput = (ClearEditText)findViewById(R.id.et_user_name);
        cvn2Input = (ClearEditText)findViewById(R.id.et_cvn2);
        validDateInput = (ClearEditText)findViewById(R.id.et_valid_date);
        phoneInput = (ClearEditText)findViewById(R.id.et_phone_num);
        codeInput = (ClearEditText)findViewById(R.id.et_ver_code);
        nextButton = (Button)findViewById(R.id.bt_next);

        goBackLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        // CVN2 and validity date are not watched, so they never affect whether next is enabled.
        cardNoInput.addTextChangedListener(this);
        userNameInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobile = phoneInput.getText().toString().trim();
        String verCode = codeInput.getText().toString().trim();
        switch(v.getId()) {
            case R.id.rl_goback:
                finish();
                break;

            case R.id.tv_get_ver_code:
                if ("".equals(mobile)) {
                    ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage("799993"));
                }
                else if (!FormatUtils.isMobileNumber(mobile)) {
                    ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage("799999"));
                }
                else {
                    // The number is recorded before the request is sent, so next compares against
                    // it even if the request later fails.
                    sentMobile = mobile;

                    resendTimer.start();

                    GetVerCodeRequestBean getBean = new GetVerCodeRequestBean();
                    getBean.setMoblNo(mobile);
                    // Flag "04" with business code "610086"; BindPyCardVerCodeActivity sends the
                    // same business code with flag "06".
                    getBean.setOprFlag("04");
                    getBean.setBusCode("610086");
                    getBean.addBaseInfo();

                    Map<String, String> map = new HashMap<String, String>();
                    try {
                        BeanToMapUtil.beanToMap(getBean, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    requestVerCode(this, map);
                }

                break;

            case R.id.bt_next:

                // Checks run in a fixed order: no code requested yet, empty phone or code, bad
                // number format, then a number changed since the request. For example, requesting
                // a code for one number and editing it before next gives message 799997.
                if ("".equals(sentMobile)) {
                    ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage("799998"));
                }
                else if ("".equals(mobile) || "".equals(verCode)) {
                    ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage("799993"));
                }
                else if (!FormatUtils.isMobileNumber(mobile)) {
                    ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage("799999"));
                }
                else if (!sentMobile.equals(mobile)) {
                    ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage("799997"));
                }
                else {
                    // Verification reuses flag "04" with business code "610104"; the bind request
                    // itself waits for onVerifySuccess.
                    CheckVerCodeRequestBean verifyBean = new CheckVerCodeRequestBean();
                    verifyBean.setMoblNo(mobile);
                    verifyBean.setOprFlag("04");
                    verifyBean.setBusCode("610104");
                    verifyBean.setMsgVrfyCode(verCode);
                    verifyBean.addBaseInfo();

                    verifyVerCode(this, verifyBean);
                }

                break;

            default:
                break;
        }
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
     * Enabled only when phone, code, card number and name are all non-empty. Lengths here are
     * untrimmed while onClick trims, so a phone field of three spaces enables the button, yet next
     * still rejects it as empty once a code has been requested.
     */
    private void updateNextButton() {
        if (0 < phoneInput.getText().toString().length()
                && 0 < codeInput.getText().toString().length()
                && 0 < cardNoInput.getText().toString().length()
                && 0 < userNameInput.getText().toString().length()
                && !buttonEnabled) {
            buttonEnabled = true;
            nextButton.setEnabled(true);
        }
        else if ((0 == phoneInput.getText().toString().length() || 0 == codeInput.getText().toString().length()
                    || 0 == cardNoInput.getText().toString().length() || 0 == userNameInput.getText().toString().length())
                    && buttonEnabled) {
            buttonEnabled = false;
            nextButton.setEnabled(false);
        }
    }

    /**
     * Builds the bind request from the form as typed, without trimming, and takes userId from
     * preferences. CVN2 and validity may be empty here, since the button ignores them.
     */
    @Override
    protected void onVerifySuccess() {
        // verified, so process bind card

        BindCardRequestBean bindBean = new BindCardRequestBean();
        bindBean.setBusCode("620005");
        bindBean.setCardNo(cardNoInput.getText().toString());
        bindBean.setCustName(userNameInput.getText().toString());
        bindBean.setCvn2(cvn2Input.getText().toString());
        bindBean.setMoblNo(phoneInput.getText().toString());
        bindBean.setUserId(PreferenceUtils.getString(this, "userId"));
        bindBean.setValid(validDateInput.getText().toString());
        bindBean.addBaseInfo();

        sendBindCardRequest(bindBean);
    }

    private void sendBindCardRequest(BindCardRequestBean bindBean) {
        new BindCardTask(this, bindBean).execute(new BindCardRequestBean[0]);
    }

}
