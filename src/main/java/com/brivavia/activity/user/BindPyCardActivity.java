/*
 * Second step of the card binding begun in BindPyCardVerCodeActivity. It receives the phone
 * number, SMS code and card number as intent extras and collects the holder's name, ID type and ID
 * number. All of them go out through BindPyCardTask. The ID type is picked from a list dialog
 * whose choice handling is in BindPyCardClickListener, and the next button follows the three form
 * fields through updateNextButton.
 */
package com.brivavia.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.bean.request.BindPyCardRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.PreferenceUtils;

public class BindPyCardActivity extends ActivityBase implements TextWatcher, View.OnClickListener {

    private RelativeLayout goBackLayout;
    private RelativeLayout certTypeLayout;
    private TextView titleView;

    private ClearEditText userNameInput;
    private ClearEditText certNoInput;

    /**
     * Watched like an input, so any change to its text re-evaluates the next button.
     */
    TextView certTypeText;
    TextView certTypeHintView;

    private Button nextButton;
    private boolean buttonEnabled = false;

    AlertDialog certTypeDialog;
    Intent intent;

    /**
     * Labels begin with a one-digit code followed by a dash; the request sends only that first
     * character.
     */
    String[] certTypes = {"0-本人身份证", "1-监护人身份证", "2-其他"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_py_card);

        goBackLayout = (RelativeLayout)findViewById(R.id.rl_goback);
        titleView = (TextView)findViewById(R.id.tv_topbar_title);
        titleView.setText(R.string.title_activity_bind_py_card);

        userNameInput = (ClearEditText)findViewById(R.id.et_user_name);
        certTypeLayout = (RelativeLayout)findViewById(R.id.rl_cert_type);
        certTypeText = (TextView)findViewById(R.id.tv_cert_type);
        certTypeHintView = (TextView)findViewById(R.id.tv_cert_type_hint);
        certNoInput = (ClearEditText)findViewById(R.id.et_cert_no);

        nextButton = (Button)findViewById(R.id.bt_next);

        goBackLayout.setOnClickListener(this);
        certTypeLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        userNameInput.addTextChangedListener(this);
        certTypeText.addTextChangedListener(this);
        certNoInput.addTextChangedListener(this);

        // Created once here and shown again on each tap of the ID-type row.
        certTypeDialog = new AlertDialog.Builder(this).setItems(certTypes, new BindPyCardClickListener(this)).create();

        certTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics d = new DisplayMetrics(); //获得屏幕尺寸
        this.getWindowManager().getDefaultDisplay().getMetrics(d);
        int screen_W = d.widthPixels;
        int screen_H = d.heightPixels;
        WindowManager.LayoutParams lp = certTypeDialog.getWindow().getAttributes();
        lp.width = screen_W; //设置窗体宽度
        // Full screen width and half the height with integer division, e.g. a 1080 by 1921 screen
        // gives a 1080 by 960 window.
        lp.height = screen_H * 1 / 2; //设置窗体高度
        certTypeDialog.getWindow().setAttributes(lp); //更新参数，设置生效

        // Kept so onClick can read the extras put there by BindPyCardVerCodeActivity on every tap.
        intent = getIntent();
    }

    @Override
    public void onClick(View v) {
        final String mobile = intent.getStringExtra("moblNo");
        final String verCode = intent.getStringExtra("verCode");
        final String pyCard = intent.getStringExtra("pyCard");
        switch(v.getId()) {
            case R.id.rl_goback:
                finish();
                break;

            case R.id.rl_cert_type:
                certTypeDialog.show();
                break;

            case R.id.bt_next:
                // Extras are read fresh on each click and compared with the empty string. The SMS
                // code is not checked again here, only forwarded as msgVrfyCode.
                if ("".equals(mobile) || "".equals(verCode) || "".equals(pyCard) ||
                        "".equals(certNoInput.getText().toString().trim()) || "".equals(certTypeText.getText().toString().trim()) ||
                        "".equals(userNameInput.getText().toString().trim())) {

                    ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage("799993"));
                }
                else if (!FormatUtils.isMobileNumber(mobile)) {
                    ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage("799999"));
                }
                else {

                    BindPyCardRequestBean bean = new BindPyCardRequestBean();
                    bean.addBaseInfo();
                    bean.setBusCode("620001");
                    bean.setCardNo(pyCard);
                    bean.setCertNo(certNoInput.getText().toString().trim());
                    // Only the first character of the shown type is sent, e.g. a text of
                    // "1-监护人身份证" yields "1". An empty text never reaches this line because the
                    // check above trims and rejects it.
                    bean.setCertType(certTypeText.getText().toString().substring(0, 1));
                    bean.setCustName(userNameInput.getText().toString().trim());
                    bean.setMoblNo(mobile);
                    bean.setMsgVrfyCode(verCode);
                    bean.setUserId(PreferenceUtils.getString(this, "userId"));
                    sendBindPyCardRequest(bean);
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
     * setEnabled runs only when all three fields become non-empty or one becomes empty, guarded by
     * buttonEnabled so repeated edits cause no extra calls.
     */
    final void updateNextButton() {
        if (0 < certNoInput.getText().toString().length() && 0 < certTypeText.getText().toString().length() &&
                0 < userNameInput.getText().toString().length() && !buttonEnabled) {
            buttonEnabled = true;
            nextButton.setEnabled(true);
        }
        else if ((0 == certNoInput.getText().toString().length() || 0 == certTypeText.getText().toString().length() ||
                0 == userNameInput.getText().toString().length()) && buttonEnabled) {
            buttonEnabled = false;
            nextButton.setEnabled(false);
        }
    }

    private void sendBindPyCardRequest(BindPyCardRequestBean bindBean) {
        // Hands the bean to BindPyCardTask through its constructor; the empty array passed to
        // execute carries nothing.
        new BindPyCardTask(this, bindBean).execute(new BindPyCardRequestBean[0]);
    }

}
