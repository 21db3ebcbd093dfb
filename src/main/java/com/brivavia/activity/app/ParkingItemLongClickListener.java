/*
 * Turns a long press on a row into the activity's delete dialog for that position; returning true
 * consumes the press so no plain click follows.
 */
package com.brivavia.activity.app;

import android.view.View;
import android.widget.AdapterView;

class ParkingItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ParkingActivity activity;

	ParkingItemLongClickListener(ParkingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {
		this.activity.showDeleteDialog(position);
		return true;
	}
}
