/*
 * Confirms deleting one car plate. It reads the plate at the given position, removes it from the
 * shared list, refreshes the adapter and then sends a delete request (`oprFlag` `"D"`) through the
 * activity.
 */
package com.brivavia.activity.app;

import android.content.DialogInterface;

import com.brivavia.bean.request.UpdCarInfRequestBean;
import com.brivavia.util.PreferenceUtils;

/**
 * 删除车牌OK监听
 */
class DeleteCarClickListener implements DialogInterface.OnClickListener {
	final ParkingActivity activity;

	private final int mPosition;
	
	DeleteCarClickListener(ParkingActivity activity, int position) {
		this.activity = activity;
		this.mPosition = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final UpdCarInfRequestBean request = new UpdCarInfRequestBean();
		request.addBaseInfo();
		request.setBusCode("650004");
		// The plate is read before the removal below, since removing first would shift a different
		// plate into `mPosition`.
		request.setCarNumber(activity.carList.get(mPosition));
		request.setOprFlag("D");
		request.setUserId(PreferenceUtils.getString(activity, "userId"));
	
		// 删除车牌信息
		activity.carList.remove(mPosition);
		
		// The local list is updated before `deleteCar` is called, so the row disappears without
		// waiting for a server reply.
		activity.carAdapter.notifyDataSetChanged();
		
		activity.deleteCar(request);
		dialog.dismiss();
	}
}
