package com.torvatec.ifm.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.ui.complex.keyboard.PwdKeyBoardView;
import com.torvatec.ifm.ui.util.UiUtil;
import com.torvatec.ifm.ui.widget.RMLoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: base activity services: toasts, loading dialog, password keyboard. */
@RunWith(RobolectricTestRunner.class)
public class UiPackageTest {
	private final RMActivityBase activity = Robolectric.buildActivity(RMActivityBase.class).setup().get();

	private static int colour(Toast t) {
		return ((GradientDrawable) t.getView().getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void toastsTakeTheirDurationStyleAndImage() {
		activity.showMsg("短");
		Toast t = ShadowToast.getLatestToast();
		assertEquals(Toast.LENGTH_SHORT, t.getDuration());
		int normal = colour(t);
		activity.showMsg("长", true);
		t = ShadowToast.getLatestToast();
		assertEquals(Toast.LENGTH_LONG, t.getDuration());
		assertEquals(normal, colour(t));
		assertNotEquals(normal, colour(UiUtil.makeText(activity, "错", true)));

		activity.showImageMsg(R.drawable.loading, "图", true);
		t = ShadowToast.getLatestToast();
		assertEquals(Toast.LENGTH_LONG, t.getDuration());
		assertEquals("图", ((TextView) t.getView()).getText().toString());
		assertNotNull(((TextView) t.getView()).getCompoundDrawables()[1]);
	}

	@Test
	public void loadingShowsTipAndHides() {
		activity.showLoading(R.drawable.loading, "加载中");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof RMLoadingDialog && d.isShowing());
		activity.hideLoading();
		assertFalse(d.isShowing());
	}

	@Test
	public void keyboardShieldsDigitsAndHandsThemOver() {
		EditText et = new EditText(activity);
		activity.setContentView(et);
		final String[] pwd = new String[1];
		RMUiPackage ui = new RMUiPackage(activity);
		ui.initPwdkeyBoard(et, new PwdKeyBoardView.OnConfirmClickListener() {
			@Override
			public void onConfirmed(String p) {
				pwd[0] = p;
			}
		});
		long now = SystemClock.uptimeMillis();
		et.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(ui.mPwdKeyBoard.isShowing());
		View pad = ui.mPwdKeyBoard.getContentView();
		for (String digit : new String[] { "7", "0", "3" }) {
			key(pad, digit).performClick();
		}
		assertEquals("●●●", et.getText().toString());
		pad.findViewById(R.id.btnDelete).performClick();
		key(pad, "9").performClick();
		assertNull(pwd[0]);
		pad.findViewById(R.id.btnConfirm).performClick();
		assertEquals("709", pwd[0]);
		assertFalse(ui.mPwdKeyBoard.isShowing());
	}

	private static Button key(View pad, String digit) {
		for (int id : new int[] { R.id.btn01, R.id.btn02, R.id.btn03, R.id.btn04, R.id.btn05, R.id.btn06,
				R.id.btn07, R.id.btn08, R.id.btn09, R.id.btn11 }) {
			Button b = (Button) pad.findViewById(id);
			if (b.getText().toString().equals(digit))
				return b;
		}
		throw new AssertionError(digit);
	}
}
