/*
 * Handles the login screen's update dialog button: it either downloads a new APK through the
 * system DownloadManager or opens an APK already in external storage for install. It reads
 * activity.downloadUrl and activity.versionNo. On either download path it disables the login
 * button, stores activity.downloadId and calls activity.startDownload. Both download paths use one
 * request that saves to the public Downloads directory.
 */
package com.brivavia.activity;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.brivavia.util.DeviceUtils;

import java.io.File;

class LoginDownloadListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginDownloadListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File sdcardDir = Environment.getExternalStorageDirectory();
		boolean fileExists = DeviceUtils.fileExists(sdcardDir.getAbsolutePath()
				+ "/download/pymsk.apk");
		// The request is built before the branch so both enqueue paths share it; the URL is the
		// text LoginTask took after '@' in the server message.
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(activity.downloadUrl));
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.setTitle("下载");
		request.setDescription("番禺民生卡正在下载");
		request.setAllowedOverRoaming(false);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "pymsk.apk");
		request.setMimeType("application/vnd.android.package-archive");
		System.out.println("文件夹的是否存在:" + fileExists);
		if (fileExists) {
			// An existing file whose reported version equals activity.versionNo is deleted and
			// fetched again; any other existing file goes to the installer as is.
			if (DeviceUtils.getDownloadApkVersion(activity).equals(activity.versionNo)) {
				File file = new File(sdcardDir.getAbsolutePath()
						+ "/download/pymsk.apk");
				file.delete();
				activity.loginButton.setEnabled(false);
				// Stored so LoginRunnable can later pass this id to refreshDownloadProgress.
				activity.downloadId = activity.downloadManager.enqueue(request);
				activity.startDownload();
				dialog.dismiss();
			} else {
				Intent apkIntent = new Intent();
				apkIntent.setAction(Intent.ACTION_VIEW);
				apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				File apkFile = new File(sdcardDir.getAbsolutePath()
						+ "/download/pymsk.apk");
				apkIntent.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				// Opens the existing file with the APK MIME type; on this path the dialog is not
				// dismissed.
				activity.startActivityForResult(apkIntent, 0);
			}
		} else {
			activity.loginButton.setEnabled(false);
			activity.downloadId = activity.downloadManager.enqueue(request);
			activity.startDownload();
			dialog.dismiss();
		}
	}
}
