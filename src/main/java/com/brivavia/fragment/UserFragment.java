/*
 * Account screen fragment. It inflates the user page and routes taps on its rows, the about icon
 * and the exit button to other activities or to a logout dialog. Each view creation sends one
 * base-info request. UserInfoService writes the reply into the package-visible views and saves
 * IsSetSecQue and authFlag. onHiddenChanged reads those saved values back when the fragment is
 * shown again, and onResume refreshes the phone number. Every navigation, including the one in
 * LogoutClickListener, goes through the single intent field.
 */
package com.brivavia.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.AboutActivity;
import com.brivavia.activity.user.BindPyCardVerCodeActivity;
import com.brivavia.activity.user.CardManageActivity;
import com.brivavia.activity.user.PaySetActivity;
import com.brivavia.activity.user.PhoneChangeActivity;
import com.brivavia.activity.user.SecQaSetActivity;
import com.brivavia.activity.user.SecureSetActivity;
import com.brivavia.bean.request.UserBaseInfRequestBean;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.service.UserBaseInfService;
import com.brivavia.util.PreferenceUtils;

public class UserFragment extends FragmentBase implements View.OnClickListener {

	private View rootView;
	/**
	 * Package-visible, like the TextViews below, so that UserInfoService can write into them and
	 * make the card and security rows unclickable.
	 */
	LinearLayout cardLayout;
	LinearLayout securityLayout;
	private LinearLayout cardManageLayout;
	private LinearLayout paySetLayout;
	private LinearLayout secureSetLayout;
	private LinearLayout phoneChangeLayout;
	private ImageView aboutImage;

    TextView phoneNumText;
    TextView balanceText;
    TextView cardStateText;
    TextView securityStateText;
    private Button exitButton;
	private UserBaseInfService userInfoService;

	/**
	 * One Intent is reused for every navigation: setClass replaces the target each time, but
	 * extras added earlier stay on it.
	 */
	Intent intent = new Intent();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Because the parent is null, layout params meant for the container are not applied to the
		// root view.
		rootView = inflater.inflate(R.layout.fragment_user, null);
		cardLayout = (LinearLayout)rootView.findViewById(R.id.ll_user_card);
		securityLayout = (LinearLayout)rootView.findViewById(R.id.ll_user_security);
		cardManageLayout = (LinearLayout)rootView.findViewById(R.id.ll_card_manage);
		paySetLayout = (LinearLayout)rootView.findViewById(R.id.ll_pay_set);
		secureSetLayout = (LinearLayout)rootView.findViewById(R.id.ll_secure_set);
		phoneChangeLayout = (LinearLayout)rootView.findViewById(R.id.ll_phone_change);
		// The card management row is hidden, although its click listener is still registered
		// below.
		cardManageLayout.setVisibility(View.GONE);

		phoneNumText = (TextView)rootView.findViewById(R.id.tv_phone_num);
		balanceText = (TextView)rootView.findViewById(R.id.tv_acct_bal);
		cardStateText = (TextView)rootView.findViewById(R.id.tv_card_state);
		securityStateText = (TextView)rootView.findViewById(R.id.tv_security_state);
		aboutImage = (ImageView)rootView.findViewById(R.id.iv_about);
		exitButton = (Button) rootView.findViewById(R.id.bt_exit);

		cardLayout.setOnClickListener(this);
		securityLayout.setOnClickListener(this);
		cardManageLayout.setOnClickListener(this);
		paySetLayout.setOnClickListener(this);
		secureSetLayout.setOnClickListener(this);
		phoneChangeLayout.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		aboutImage.setOnClickListener(this);

		// The views must be found before this, because the reply handler writes into them; the
		// service must exist before requestUserInfo uses it.
		userInfoService = new UserInfoService(this,getActivity());
		requestUserInfo();

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_about:
				intent.setClass(getActivity(), AboutActivity.class);
				startActivity(intent);
				break;

			case R.id.ll_user_card:
				// When the stored app value is empty, the card binding flow opens and the host
				// activity finishes, which no other row does. Otherwise a toast reports the card
				// account as already bound.
				String appId = PreferenceUtils.getString(UserFragment.this.getActivity(),"app");
				if ((appId.length()==0)||(appId==null)){
					intent.setClass(getActivity(), BindPyCardVerCodeActivity.class);
					startActivity(intent);
					getActivity().finish();
				}else{
					ToastUtil.show(getActivity(),"民生卡账户已绑定");
				}
				break;
			case R.id.ll_user_security:
				intent.setClass(getActivity(),SecQaSetActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_card_manage:
				intent.setClass(getActivity(), CardManageActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_pay_set:
				intent.setClass(getActivity(), PaySetActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_secure_set:
				intent.setClass(getActivity(), SecureSetActivity.class);
				// Passes the IsSetSecQue flag that UserInfoService last saved on to the secure
				// settings screen under the key isSetSecQue.
				intent.putExtra("isSetSecQue",PreferenceUtils.getString(getContext(),"IsSetSecQue"));
				startActivity(intent);
				break;
			case R.id.ll_phone_change:
				intent.setClass(getActivity(), PhoneChangeActivity.class);
				startActivity(intent);
				break;
			case R.id.bt_exit:
				// Logout needs confirmation: LogoutClickListener performs it, and
				// CancelClickListener only closes the dialog.
				AlertDialog.Builder bd = new AlertDialog.Builder(getActivity());
				bd.setMessage(R.string.hint_exit_sure);
				bd.setPositiveButton(R.string.text_confirm, new LogoutClickListener(this));
				bd.setNegativeButton(R.string.text_cancle, new CancelClickListener(this));
				bd.create().show();
				break;
			default:
				break;
		}
	}

	/**
	 * Back from another screen the stored phone is shown, so a changed phone shows at once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		phoneNumText.setText(PreferenceUtils.getString(getContext(), "moblNo"));
	}

	/**
	 * Runs when the fragment is shown or hidden among its siblings. On show, it redraws the card
	 * and security states from the saved preferences, using the same rules UserInfoService applies
	 * to a live reply.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			String status = PreferenceUtils.getString(getContext(),"authFlag");
			// Only authFlag "99" keeps the card row clickable with the unbind hint. Any other
			// value shows the bind hint in white and disables the row.
			if (status.equals("99")){
				cardStateText.setText(getResources().getString(R.string.hint_unbind_card));
			}else{
				cardStateText.setText(getResources().getString(R.string.hint_bind_card));
				cardStateText.setTextColor(this.getResources().getColor(R.color.norm_text_white));
				// Nothing here makes the row clickable again; only the setOnClickListener call in
				// onCreateView, which also sets clickable, restores it after the view is rebuilt.
				cardLayout.setClickable(false);
			}

			String isSetSecQue = PreferenceUtils.getString(getContext(),"IsSetSecQue");
			// The security row works the other way round: only "0" disables it with the set hint,
			// and any other value leaves it clickable with the unset hint.
			if (isSetSecQue.equals("0")){
				securityStateText.setText(getResources().getString(R.string.hint_set_security));
				securityStateText.setTextColor(this.getResources().getColor(R.color.norm_text_white));
				securityLayout.setClickable(false);
			}else{
				securityStateText.setText(getResources().getString(R.string.hint_unset_security));
			}
		}
	}

	/**
	 * Builds the base-info request from the fixed bus code, the stored userId and operation flag
	 * "0", adds the base fields through addBaseInfo, and passes it to the service; UserInfoService
	 * overrides onUserBaseInfReceived to apply the reply.
	 */
	private void requestUserInfo(){
		UserBaseInfRequestBean userBaseInfRequestBean = new UserBaseInfRequestBean();

		userBaseInfRequestBean.setBusCode("620003");
		userBaseInfRequestBean.setUserId(PreferenceUtils.getString(getActivity(),"userId"));
		userBaseInfRequestBean.setOprFlag("0");

		userBaseInfRequestBean.addBaseInfo();
		userInfoService.fetchUserBaseInf(userBaseInfRequestBean);
	}


}
