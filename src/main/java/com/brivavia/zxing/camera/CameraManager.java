package com.brivavia.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理：打开相机、预览、自动对焦，并把单帧预览数据交给解码线程。
 * The camera stays open from openDriver until release(); stopPreview only stops the preview.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private final AutoFocusHandler autoFocusHandler = new AutoFocusHandler();
    private Camera camera;
    private Rect framingRect;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    /**
     * One-shot: each frame goes to the handler set by the last requestPreviewFrame, as
     * obtainMessage(what, width, height, data).
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (previewHandler != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                previewHandler.obtainMessage(previewMessage, size.width,
                        size.height, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera on the first call and shows the preview on the given surface; an already
     * open camera is reused.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // 竖屏时预览画面转 90 度
            if (dm.heightPixels > dm.widthPixels) {
                camera.setDisplayOrientation(90);
            }
        }
        camera.setPreviewDisplay(holder);
    }

    /**
     * 释放相机
     */
    public static void release() {
        if (cameraManager != null && cameraManager.camera != null) {
            cameraManager.stopPreview();
            cameraManager.camera.release();
            cameraManager.camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * The next preview frame is sent to the handler as message what.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * The focus result is sent to the handler as message what, 1500 ms after focusing ends.
     */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusHandler.setHandler(handler, what);
            camera.autoFocus(autoFocusHandler);
        }
    }

    /**
     * 扫描框：屏幕较短边的 3/5 的正方形，居中，与扫描动画的位置相同。
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            framingRect = centredSquare(dm.widthPixels, dm.heightPixels);
        }
        return framingRect;
    }

    /**
     * Crops the preview frame to the same centred square, taken in preview coordinates, so it
     * holds whatever the scan box shows whichever way the preview is turned.
     */
    public CroppedLuminanceSource buildLuminanceSource(byte[] data, int width,
            int height) {
        Rect rect = centredSquare(width, height);
        return new CroppedLuminanceSource(data, width, height, rect.left,
                rect.top, rect.width(), rect.height());
    }

    private static Rect centredSquare(int width, int height) {
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
