/*
 * Fills the add-car screen's province field with the tapped row's entry; position indexes
 * activity.provinces, so the rows must keep that list's order.
 */
package com.brivavia.activity.app;

import android.view.View;
import android.widget.AdapterView;

class AddCarItemListener implements AdapterView.OnItemClickListener {
	final AddCarActivity activity;

	AddCarItemListener(AddCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
		this.activity.provinceText.setText(this.activity.provinces.get(position));
	}
}
