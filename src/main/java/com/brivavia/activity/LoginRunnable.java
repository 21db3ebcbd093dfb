/*
 * Refreshes download progress for whatever downloadId the activity holds when this runs.
 */
package com.brivavia.activity;

class LoginRunnable implements Runnable {
	final LoginActivity activity;

	LoginRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshDownloadProgress(activity.downloadId);
	}
}
