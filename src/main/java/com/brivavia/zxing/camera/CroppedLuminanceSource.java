package com.brivavia.zxing.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 从原始亮度数据中裁剪出的扫描区域
 */
public final class CroppedLuminanceSource extends LuminanceSource {

    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public CroppedLuminanceSource(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        super(width, height);

        // The crop must end inside the source: left + width <= dataWidth and top + height <=
        // dataHeight.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    /**
     * Fetches one row of luminance data from the crop area.
     * Values range from 0 (black) to 255 (white). Because Java does not have an
     * unsigned byte type, callers will have to bitwise and with 0xff for each
     * value.
     * 
     * @param y The row to fetch, 0 <= y < getHeight().
     * @param row An optional preallocated array. If null or too small, it will
     *            be ignored. Always use the returned object, and ignore the .length of the array.
     * @return An array containing the luminance data.
     */
    @Override
    public byte[] getRow(int y, byte[] row) {
        // 纵向抠图
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Source rows are dataWidth apart; e.g. dataWidth 640, top 10, left 20, y 2 starts at (2 +
        // 10) * 640 + 20 = 7700.
        System.arraycopy(data, (y + top) * dataWidth + left, row, 0, width);
        return row;
    }

    /**
     * 返回裁剪区域的亮度数据：裁剪区域与原图大小一致时直接返回原数组，否则复制一份。
     * 
     * @return A byte array of luminance data.
     */
    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();

        // The backing array is shared here, so writes by the caller change this source's data.
        if (width == dataWidth && height == dataHeight) {
            return data;
        }

        int area = width * height;
        byte[] luminanceArray = new byte[area];
        int offset = top * dataWidth + left;

        // A full-width crop is one contiguous block, so a single copy suffices.
        if (width == dataWidth) {
            System.arraycopy(data, offset, luminanceArray, 0, area);
            return luminanceArray;
        }

        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            System.arraycopy(data, offset, luminanceArray, outputOffset, width);
            offset += dataWidth;
        }

        return luminanceArray;
    }

    /**
     * Converts the cropped luminance data to an opaque greyscale ARGB bitmap.
     */
    public Bitmap toBitmap() {
        int width = getWidth();
        int height = getHeight();
        int[] pixels = new int[width * height];
        byte[] datas = data;
        int inputOffset = top * dataWidth + left;

        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++) {
                // Masking turns the signed byte back into 0..255, e.g. -128 becomes 128.
                int grey = datas[inputOffset + x] & 0xff;
                // 灰度值同时写入 R、G、B 通道，alpha 为不透明
                pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
            }
            // Moving to the next source row skips the pixels outside the crop.
            inputOffset += dataWidth;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
