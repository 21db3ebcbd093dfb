/*
 * Scans a QR code with the camera and shows the decoded text. The preview surface controls camera
 * setup. onResume opens the camera at once if the surface already exists, and otherwise waits for
 * surfaceCreated. A CaptureActivityHandler, with this activity as its callback, is made only after
 * the driver opens. On a decode, the activity beeps if the ringer is normal, vibrates, toasts the
 * text and finishes. onPause quits the handler and releases the camera, so each resume starts
 * over.
 */
package com.brivavia.activity.home;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;

import java.io.IOException;
import java.util.Vector;

public class ScanQrcodeActivity extends ActivityBase implements
		SurfaceHolder.Callback, OnClickListener,
		com.brivavia.zxing.decoding.ScanResultCallback {

	private RelativeLayout backLayout;

	private TextView titleView;

	private com.brivavia.zxing.decoding.CaptureActivityHandler handler;
	private ViewfinderView viewfinder;
	/**
	 * True between surfaceCreated and surfaceDestroyed. It tells onResume whether it can open the
	 * camera now or must wait for the callback.
	 */
	private boolean hasSurface;
	/**
	 * decodeFormats and characterSet are reset to null on each resume and passed to the handler as
	 * they are.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private com.brivavia.zxing.decoding.InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * Beep volume for both channels, as a fraction from 0 to 1 of the stream volume.
	 */
	private final float BEEP_VOLUME = 0.10f;
	/**
	 * Vibration length in milliseconds.
	 */
	private final long VIBRATE_DURATION = 200L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_qrcode);
		backLayout = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_scan_qrcode);
		viewfinder = (ViewfinderView) findViewById(R.id.viewfinder_view);
		// Initialised here, before onResume can reach CameraManager.get() inside initCamera.
		com.brivavia.zxing.camera.CameraManager.init(getApplication());
		inactivityTimer = new com.brivavia.zxing.decoding.InactivityTimer(this);
		backLayout.setOnClickListener(this);
		initScanAnimation();
	}

	/**
	 * 扫描动画
	 */
	private void initScanAnimation() {
		Point screenResolution = new Point(
				getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);

		// The scan ray covers a centred square three fifths of the shorter screen side. On a 1080
		// by 1920 screen that is 648 by 648, at left 216 and top 636.
		int width = Math.min(screenResolution.x, screenResolution.y) * 3 / 5;

		int height = Math.min(screenResolution.x, screenResolution.y) * 3 / 5;

		int left = (screenResolution.x - width) / 2;

		int top = (screenResolution.y - height) / 2;

		ImageView rayImage = new ImageView(this);

		rayImage.setBackgroundResource(R.drawable.lib_scan_ray);

		RelativeLayout content = (RelativeLayout) findViewById(R.id.capture_rlayout_scan);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				width, height);

		lp.topMargin = top;

		lp.leftMargin = left;

		content.addView(rayImage, lp);

		// 设置回显动画

		ScaleAnimation animation = new ScaleAnimation(1f, 1f, 0f, 1f);

		// The ray grows from zero to full height from its top edge over 2000 ms, then restarts
		// endlessly, so it looks like a line sweeping down the box.
		animation.setRepeatCount(Animation.INFINITE);

		animation.setRepeatMode(Animation.RESTART);

		animation.setInterpolator(new LinearInterpolator());

		animation.setDuration(2000);

		rayImage.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goback:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * If the driver fails to open, with IOException or RuntimeException, the method returns
	 * quietly and leaves handler null.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			com.brivavia.zxing.camera.CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Built at most once per resume, because onPause sets it back to null.
		if (handler == null) {
			handler = new com.brivavia.zxing.decoding.CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	/**
	 * 初始化声音
	 */
	private void initBeepSound() {
		// The player is built once. If loading the beep fails, mediaPlayer stays null and
		// playBeepAndVibrate skips the sound.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * 声音播完
	 */
	private final OnCompletionListener beepListener = new BeepRewindListener(this);

	/**
	 * 播放声音和设置震动
	 */
	private void playBeepAndVibrate() {
		// The beep needs both the ringer check from onResume and a prepared player. Vibration
		// needs only its flag, which onResume always sets.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// With a live surface the camera opens now. Otherwise this activity registers as the
		// holder's callback, and surfaceCreated opens the camera.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// A silent or vibrate-only ringer turns the beep off for this resume. The flag must be set
		// before initBeepSound, which reads it.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Quitting and nulling the handler lets the next initCamera build a fresh one.
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		// The camera is released on every pause; onResume opens it again.
		com.brivavia.zxing.camera.CameraManager.release();

	}

	@Override
	protected void onDestroy() {
		// Shuts down the timer from onCreate and frees the beep player. mediaPlayer is null if the
		// ringer was never normal on a resume or if loading failed.
		inactivityTimer.shutdown();
		com.brivavia.zxing.camera.CameraManager.release();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated create, without a destroy in between, from opening the camera
		// twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void drawViewfinder() {
		viewfinder.drawViewfinder();
	}

	@Override
	public ViewfinderView getViewfinder() {
		return viewfinder;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode) {
		// Each decode counts as activity for the timer. The screen closes without setting a
		// result, and an empty text shows "Scan failed!" instead.
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String result = rawResult.getText();
		if (TextUtils.isEmpty(result)) {
			ToastUtil.show(this, "Scan failed!");
		} else {
			ToastUtil.show(this, result);
		}
		this.finish();
	}

	@Override
	public void finishWithResult(int resultCode, Intent resultIntent) {
		setResult(resultCode, resultIntent);
		finish();
	}

	@Override
	public void openUrl(String url) {
		// FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET drops the opened viewer from this task when the task
		// is reset from the launcher.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(intent);
	}

}
