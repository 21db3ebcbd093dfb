package com.brivavia.homearea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavia.AppTestBase;
import com.brivavia.R;
import com.brivavia.activity.HomeActivity;
import com.brivavia.activity.home.BillActivity;
import com.brivavia.activity.home.BillDetailActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home area jobs (bills, top-up, points, pay QR code, QR payment, scan, menus) against the server stand-in. */
public class HomeAreaTest extends AppTestBase {

	@Test
	public void billsOfAMonthPagedFilteredAndInDetail() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		tile(home, R.id.gv_trans, 3);
		BillActivity bills = next(home, BillActivity.class);
		ListView list = (ListView) bills.findViewById(R.id.lv_list);
		loaded();
		assertEquals(0, list.getCount());
		pickMonth(bills, 2024, 2);
		assertEquals("2024-03", text(bills, R.id.tv_month));
		assertEquals(8, list.getCount());
		assertEquals("+5.00", row(list, 0, R.id.tv_trans_amt));
		scrollToEnd(bills, list);
		assertEquals(9, list.getCount());
		assertEquals("-12.80", row(list, 8, R.id.tv_trans_amt));
		filter(bills, 1);
		assertEquals(3, list.getCount());
		list.performItemClick(null, 0, 0);
		BillDetailActivity detail = next(bills, BillDetailActivity.class);
		assertEquals("+5.00", text(detail, R.id.tv_trans_amt));
		assertEquals("交易类型 充值|充值渠道 红包充值|商户名称 红包活动|交易时间 2024-03-29  11:00:00|交易单号 20240329110000100010|"
				+ "卡号 6216610000000000011|交易状态 成功|", rows(detail));
	}

	/** Choosing a month starts its list afresh (page 1, all types), and the picker opens on the chosen month. */
	@Test
	public void monthPickerReloadsTheChosenMonth() throws Exception {
		login(PHONE, PASSWORD);
		BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
		ListView list = (ListView) bills.findViewById(R.id.lv_list);
		loaded();
		pickMonth(bills, 2024, 2);
		scrollToEnd(bills, list);
		assertEquals(2, pickMonth(bills, 2024, 1));
		assertEquals(1, list.getCount());
		assertEquals("+500.00", row(list, 0, R.id.tv_trans_amt));
		filter(bills, 1);
		pickMonth(bills, 2024, 2);
		scrollToEnd(bills, list);
		assertEquals(9, list.getCount());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the latest loading dialog has closed. */
	static void loaded() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	static void tile(Activity home, int grid, int position) {
		AdapterView<?> g = (AdapterView<?>) home.findViewById(grid);
		g.performItemClick(g.getChildAt(position), position, position);
		idle();
	}

	/** Picks a month in the bill month picker; returns the month the picker opened on. */
	static int pickMonth(Activity bills, int year, int month) throws Exception {
		click(bills, R.id.tv_month);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		int opened = picker.getDatePicker().getMonth();
		picker.getDatePicker().updateDate(year, month, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		loaded();
		return opened;
	}

	/** Scrolls to the last row and stops there, which loads the next page. */
	static void scrollToEnd(BillActivity bills, ListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		idle();
		bills.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		loaded();
	}

	static void filter(BillActivity bills, int position) throws Exception {
		click(bills, R.id.tv_topbar_opr);
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		types.performItemClick(null, position, position);
		idle();
		loaded();
	}

	static String row(ListView list, int position, int id) {
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The title/value rows of a screen's lv_list, as "title value|...". */
	static String rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.lv_list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			sb.append(row(list, i, R.id.tv_desc)).append(' ').append(row(list, i, R.id.tv_inf)).append('|');
		}
		return sb.toString();
	}
}
