package com.tg.data.media;

import android.graphics.Bitmap;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Converts decoder output images (YUV_420_888) to bitmaps.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Converts {@code image} to an ARGB bitmap no larger than maxWidth x maxHeight, keeping the
     * aspect ratio (a non-positive limit means no limit). Each output pixel samples the nearest
     * source pixel and is converted with BT.601 coefficients.
     */
    public static Bitmap imageToBitmap(Image image, int maxWidth, int maxHeight) {
        int srcW = image.getCropRect() != null ? image.getCropRect().width() : image.getWidth();
        int srcH = image.getCropRect() != null ? image.getCropRect().height() : image.getHeight();
        int left = image.getCropRect() != null ? image.getCropRect().left : 0;
        int top = image.getCropRect() != null ? image.getCropRect().top : 0;
        double scale = 1.0;
        if (maxWidth > 0 && srcW > maxWidth) {
            scale = Math.min(scale, (double) maxWidth / srcW);
        }
        if (maxHeight > 0 && srcH > maxHeight) {
            scale = Math.min(scale, (double) maxHeight / srcH);
        }
        int dstW = Math.max(1, (int) (srcW * scale));
        int dstH = Math.max(1, (int) (srcH * scale));

        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuf = planes[0].getBuffer();
        ByteBuffer uBuf = planes[1].getBuffer();
        ByteBuffer vBuf = planes[2].getBuffer();
        int yRow = planes[0].getRowStride();
        int yPix = planes[0].getPixelStride();
        int uvRow = planes[1].getRowStride();
        int uvPix = planes[1].getPixelStride();

        int[] argb = new int[dstW * dstH];
        for (int y = 0; y < dstH; y++) {
            int sy = top + Math.min(srcH - 1, (int) (y / scale));
            for (int x = 0; x < dstW; x++) {
                int sx = left + Math.min(srcW - 1, (int) (x / scale));
                int yy = yBuf.get(sy * yRow + sx * yPix) & 0xFF;
                int uvIndex = (sy / 2) * uvRow + (sx / 2) * uvPix;
                int u = (uBuf.get(uvIndex) & 0xFF) - 128;
                int v = (vBuf.get(uvIndex) & 0xFF) - 128;
                argb[y * dstW + x] = yuvToArgb(yy, u, v);
            }
        }
        return Bitmap.createBitmap(argb, dstW, dstH, Bitmap.Config.ARGB_8888);
    }

    static int yuvToArgb(int y, int u, int v) {
        int c = Math.max(0, y - 16) * 1192;
        int r = clamp((c + 1634 * v) >> 10);
        int g = clamp((c - 833 * v - 400 * u) >> 10);
        int b = clamp((c + 2066 * u) >> 10);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }
}
