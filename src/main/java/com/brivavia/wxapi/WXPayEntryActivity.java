/*
 * Shows a payment result screen and, where needed, polls for the transaction result. setupPayMode
 * reads the "payMode" extra and takes one of three paths. Mode "2" starts polling at once, and
 * mode "0" shows the amount and a fixed result list taken from extras. Any other mode passes the
 * intent to the WeChat SDK, whose onResp starts polling on success or closes the screen. Polling
 * runs on a Timer that startPolling replaces and that back, go-back and onDestroy cancel. The menu
 * icon opens a red-packet popup that dims the window until dismissRedPacketPopup restores it.
 */
package com.brivavia.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.activity.HomeActivity;
import com.brivavia.adapter.MultiModeListAdapter;
import com.brivavia.bean.request.GetTxnResultRequestBean;
import com.brivavia.config.AppConfig;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.DeviceUtils;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.PreferenceUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class WXPayEntryActivity extends ActivityBase implements View.OnClickListener, IWXAPIEventHandler {

    private IWXAPI api;
    private RelativeLayout goBackLayout;
    private TextView titleView;
    TextView amountView;
    ListView listView;
    MultiModeListAdapter resultAdapter;
    private ImageView payIcon;
    /**
     * Null until the first startPolling call; every cancel point checks for null because the modes
     * that never poll never create it.
     */
    Timer pollTimer;
    //弹出红包界面
    ImageView menuIcon;
    private Button redOpenButton;
    private ImageView redCloseIcon;
    private RelativeLayout redOpenLayout;
    PopupWindow redPopup;
    /**
     * Replaced from the intent in setupPayMode, where an absent or empty extra becomes "1".
     */
    private String payMode = "";
    String redId = "";
    String redAmt = "";
    /**
     * Read from the "prepayID" extra and sent only on the mode "2" path.
     */
    private String prepayId = "";
    private final String logTag = "WXPayEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        goBackLayout = (RelativeLayout) findViewById(R.id.rl_goback);
        titleView = (TextView) findViewById(R.id.tv_topbar_title);
        titleView.setText(R.string.title_activity_pay_result);

        amountView = (TextView) findViewById(R.id.tv_trans_amt);
        listView = (ListView) findViewById(R.id.lv_list);
        payIcon = (ImageView) findViewById(R.id.iv_pay_icon);
        menuIcon = (ImageView) findViewById(R.id.iv_icon);

        goBackLayout.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        setupPayMode();
    }

    /**
     * 检查交易方式
     */
    private void setupPayMode() {
        //获取支付方式
        payMode = this.getIntent().getStringExtra("payMode");
        prepayId = this.getIntent().getStringExtra("prepayID");
        // A missing or empty mode falls through to the WeChat branch below.
        if (payMode == null || payMode.equals("")) {
            payMode = "1";
        }
        if (payMode.equals("2")) {
            payIcon.setImageResource(R.drawable.pay_succ);
            // Unlike onResp, this path sends the id through setPrepayId and uses payType "2".
            GetTxnResultRequestBean requestBean = new GetTxnResultRequestBean();
            requestBean.setBusCode("620046");
            requestBean.setUserId(PreferenceUtils.getString(this,"userId"));
            requestBean.setPayType("2");
            requestBean.setPrepayId(prepayId);
            requestBean.setRedMark(AppConfig.redMark);
            requestBean.setVersionNo(DeviceUtils.getAppVersionName(this));
            requestBean.setType("a");
            requestBean.setVersionNo(DeviceUtils.getAppVersionName(this));
            requestBean.addBaseInfo();
            startPolling(requestBean);
        } else if (payMode.equals("0")) {
            payIcon.setImageResource(R.drawable.pay_succ);
            String transAmt = this.getIntent().getStringExtra("transAmt");
            // A missing amount shows a fixed notice instead of passing null or empty text to
            // FormatUtils.centsToYuan.
            if (transAmt == null || transAmt.equals("")) {
                amountView.setText("未获取到交易金额");
            } else {
                amountView.setText(FormatUtils.centsToYuan(transAmt));
            }
            // Both lists are filled in step so that row i pairs descList[i] with infoList[i]; the
            // second info entry is null when the "descInf" extra is absent.
            List<String> descList = new ArrayList<String>();
            List<String> infoList = new ArrayList<String>();
            descList.add(0, "交易状态");
            infoList.add(0, "成功");
            descList.add(1, "优惠信息");
            infoList.add(1, this.getIntent().getStringExtra("descInf"));
            resultAdapter = new MultiModeListAdapter(this, descList, infoList);
            listView.setAdapter(resultAdapter);
        } else {
            // 微信
            payIcon.setImageResource(R.drawable.wx_pay_icon);
            // api is assigned here, or in onNewIntent when another pay mode opened the screen.
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            // With this activity as handler, the SDK routes a pay result carried by the launching
            // intent to onResp.
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one the screen
        // was created with.
        setIntent(intent);
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        }
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            PayResp wxResp = (PayResp) resp;
            switch (wxResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:

                    logger.debug("prepayId:" + wxResp.prepayId);
                    GetTxnResultRequestBean requestBean = new GetTxnResultRequestBean();
                    requestBean.setBusCode("620046");
                    requestBean.setUserId(PreferenceUtils.getString(this,"userId"));
                    // The prepay id returned by the SDK is sent as the order id, with payType "1".
                    requestBean.setOrderId(wxResp.prepayId);
                    requestBean.setPayType("1");

                    requestBean.setRedMark(AppConfig.redMark);
                    requestBean.setVersionNo(DeviceUtils.getAppVersionName(this));
                    requestBean.setType("a");
                    requestBean.addBaseInfo();
                    startPolling(requestBean);
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    logger.debug("用户取消");
                    this.finish();
                    break;

                case BaseResp.ErrCode.ERR_COMM:
                    System.out.println("到这里了");
                    ToastUtil.show(
                            getApplicationContext(), "微信支付异常");
                    this.finish();
                    break;

                // Any other error code leaves the screen open with no polling and no message.
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_icon:

                getLayoutInflater();
                View view = getWindow().getDecorView();
                // A new popup is built on every tap, so redPopup holds the latest one before it is
                // shown centred over the decor view.
                showRedPacketPopup();
                redPopup.showAtLocation(view, Gravity.CENTER, 0, 0);

                break;
            case R.id.rl_goback:

                // Stopping the timer before leaving keeps the poll from running after the screen
                // has closed.
                if (pollTimer != null) {
                    pollTimer.cancel();
                }
                Intent intent = new Intent();
                intent.setClass(this, HomeActivity.class);
                // If HomeActivity is already in the task, CLEAR_TOP closes the activities above it
                // rather than stacking another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops further ticks once the screen is gone; a tick that is already
        // running is not interrupted.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        super.onDestroy();
    }

    private void startPolling(GetTxnResultRequestBean requestBean) {
        // Only one timer is kept, and because a cancelled Timer cannot be rescheduled, a fresh one
        // replaces it each time.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollTimer = new Timer();
        // The first run starts at once (delay 0), and later runs follow every 3000 ms on the
        // Timer's own thread until it is cancelled.
        pollTimer.schedule(new PayResultPollTask(this, requestBean), 0, 3000);
    }

    /**
     * 弹出红包部分的窗口显示
     */
    protected void showRedPacketPopup() {
        //加载popupwindows显示的视图
        LayoutInflater inflater = this.getLayoutInflater();
        View layout = inflater.inflate(R.layout.tlb_red_open_popup_windows, null, false);
        redOpenButton = (Button) layout.findViewById(R.id.bt_red_open);
        redCloseIcon = (ImageView) layout.findViewById(R.id.red_close);
        redOpenLayout = (RelativeLayout) layout.findViewById(R.id.layout_red_open);

        redPopup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // 设置背景颜色变暗
        final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Dims by lowering the whole window's alpha to 0.6, which dismissRedPacketPopup sets back
        // to 1.
        lp.alpha = 0.6f;
        this.getWindow().setAttributes(lp);

        // A focusable popup receives key events, and making the layout focusable in touch mode
        // lets the BackKeyListener below get them.
        redPopup.setFocusable(true);
        redPopup.setTouchable(true);
        redPopup.setOutsideTouchable(false);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.setOnKeyListener(new BackKeyListener(this));

        // 设置popupWindow弹出窗体动画效果
        redPopup.setAnimationStyle(R.style.red_popwindow_anim_style);

        // Setting any listener, even null, marks the layout clickable, so taps on the card itself
        // are absorbed there.
        redOpenLayout.setOnClickListener(null);

        //关闭按钮
        redCloseIcon.setOnClickListener(new DialogDismissListener(this, lp));
        //拆红包
        redOpenButton.setOnClickListener(new RedPacketClickListener(this));

    }

    /**
     * 消除弹出红包菜单界面
     */
    final void dismissRedPacketPopup() {
        // Does nothing unless a popup is showing, and clearing redPopup afterwards turns repeat
        // calls into no-ops.
        if (redPopup != null && redPopup.isShowing()) {
            redPopup.dismiss();
            redPopup = null;
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            layoutParams.alpha = 1f;
            this.getWindow().setAttributes(layoutParams);
        }
    }
}
