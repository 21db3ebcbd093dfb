/*
 * Opens ParkingPayActivity for the tapped car, passing the carList entry at position as "carInf",
 * which that screen reads with getStringExtra, plus type "get".
 */
package com.brivavia.activity.app;

import android.view.View;
import android.widget.AdapterView;

class ParkingItemClickListener implements AdapterView.OnItemClickListener {
	final ParkingActivity activity;

	ParkingItemClickListener(ParkingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
		// The activity's single Intent is reused, so each tap overwrites these two extras.
		this.activity.intent.setClass(this.activity, ParkingPayActivity.class);
		this.activity.intent.putExtra("carInf", this.activity.carList.get(position));
		this.activity.intent.putExtra("type", "get");
		this.activity.startActivity(this.activity.intent);
	}
}
