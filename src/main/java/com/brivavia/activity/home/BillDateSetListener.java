/*
 * Handles a month picked in the bill date dialog. It writes the picked year and month into the
 * shared calendar and shows them as yyyy-MM in the activity's monthView. It then stores that month
 * as yyyyMM followed by "01" in currentMonth, which loadTxnList and BillSelectListener both use.
 */
package com.brivavia.activity.home;

import android.app.DatePickerDialog.OnDateSetListener;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class BillDateSetListener implements OnDateSetListener {
	final BillActivity billActivity;

	private final Calendar calendar;

	BillDateSetListener(BillActivity billActivity, Calendar calendar) {
		this.billActivity = billActivity;
		this.calendar = calendar;
	}

	public void onDateSet(DatePicker view, int year, int month, int day) {

		// Only YEAR and MONTH are set here, so the day argument is never used and neither
		// formatted string carries a day.
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);

		SimpleDateFormat monthDateFormatter = new SimpleDateFormat("yyyy-MM");
		billActivity.monthView.setText(monthDateFormatter.format(calendar.getTime()));

		SimpleDateFormat sqlDateFormatter = new SimpleDateFormat("yyyyMM");
		billActivity.currentMonth = sqlDateFormatter.format(calendar.getTime())
				+ "01";
		// A new month starts afresh, as a new filter does: page 1, cleared list, first query type.
		billActivity.pageNo = 1;
		billActivity.txnList.clear();
		billActivity.queryType = billActivity.queryTypes.get(0);
		billActivity.loadTxnList(billActivity.currentMonth, billActivity.queryTypes.get(0));
	}
}
