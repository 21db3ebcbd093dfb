package com.brivavia.zxing.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivavia.R;
import com.brivavia.zxing.camera.CameraManager;
import com.brivavia.zxing.camera.CroppedLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * 在解码线程中解码一帧预览数据，结果发回界面的 Handler。
 */
final class DecodeHandler extends Handler {

	private final ScanResultCallback activity;
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(ScanResultCallback activity,
			Hashtable<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.decode:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case R.id.quit:
			Looper.myLooper().quit();
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes the scan box of one preview frame; sends decode_succeeded with the result and the
	 * box's image, or decode_failed.
	 */
	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		CroppedLuminanceSource source = CameraManager.get()
				.buildLuminanceSource(data, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// continue
		} finally {
			multiFormatReader.reset();
		}

		Handler handler = activity.getHandler();
		if (rawResult != null) {
			Message message = Message.obtain(handler, R.id.decode_succeeded,
					rawResult);
			Bundle bundle = new Bundle();
			bundle.putParcelable(DecodeThread.BARCODE_BITMAP, source.toBitmap());
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message.obtain(handler, R.id.decode_failed).sendToTarget();
		}
	}
}
