/*
 * Builds a password popup in code and hands control to a subclass in two ways. Typing the sixth
 * digit sets confirmed, closes the popup and calls showConfirmDialog. Any other close, by the
 * cancel button, an outside touch or Back, reaches onClose through the dismiss listener. The
 * confirmed flag is the state these paths share, and reset must clear it before each showing.
 * getPassword reads the field's current text, so it still holds the entry inside
 * showConfirmDialog, until reset.
 */
package com.brivavia.plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.util.Md5Util;

import java.security.NoSuchAlgorithmException;

/**
 * 支付密码弹框。输满 6 位后弹框自行关闭并调 showConfirmDialog()，由子类弹确认框；
 * 取消、点外部或返回键关闭弹框时调 onClose()。
 * 弹框用 Activity 建，所以锚点是未挂到窗口上的 View 也能显示。
 */
public abstract class BaseConfirmDialog {
	private static final int PWD_LENGTH = 6;

	private PopupWindow popupWindow;
	private EditText pwdInput;
	// 输满密码后的自行关闭，不算取消
	private boolean confirmed;

	public BaseConfirmDialog(Context context, Activity activity) {
		// 浅色主题：白底深色字
		Context light = new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light);
		// 16 dp converted to pixels; at density 2.0 this gives 32 px on each side.
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(light);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(padding, padding, padding, padding);

		TextView titleView = new TextView(light);
		titleView.setText("请输入支付密码");
		layout.addView(titleView);

		pwdInput = new EditText(light);
		// Number pad with masked digits. The length filter stops input at six, so afterTextChanged
		// never sees more than six characters.
		pwdInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		pwdInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PWD_LENGTH) });
		pwdInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The !confirmed test keeps the confirm path from running twice until reset clears
				// the flag.
				if (s.length() == PWD_LENGTH && !confirmed) {
					// Set before dismiss, because dismiss runs the dismiss listener, which would
					// otherwise treat this as a cancel and call onClose.
					confirmed = true;
					popupWindow.dismiss();
					showConfirmDialog();
				}
			}
		});
		layout.addView(pwdInput);

		Button cancelButton = new Button(light);
		cancelButton.setText(R.string.text_cancle);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		layout.addView(cancelButton);

		// The last argument makes the popup focusable, which the EditText needs in order to
		// receive keystrokes.
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点弹框外部和返回键才会关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Opens the soft keyboard along with the popup.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!confirmed) {
					onClose();
				}
			}
		});
	}

	/**
	 * 输完密码后：子类在此弹出确认框。
	 */
	protected abstract void showConfirmDialog();

	/**
	 * 未输完密码就关闭弹框时调用。
	 */
	protected void onClose() {
	}

	/**
	 * 显示前清空弹框。
	 */
	public void reset() {
		// Clearing the flag first means the setText below, at length 0, cannot trigger the confirm
		// path, and the next six digits can.
		confirmed = false;
		pwdInput.setText("");
		pwdInput.requestFocus();
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	/**
	 * 输入的支付密码，与设置支付密码时一样取 MD5；未输满 6 位时为 ""。
	 */
	public String getPassword() {
		String pwd = pwdInput.getText().toString();
		if (pwd.length() != PWD_LENGTH) {
			// Only a full six-digit entry is hashed. A partial entry gives "", and so does a
			// missing MD5 algorithm.
			return "";
		}
		try {
			return Md5Util.md5(pwd);
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}
}
