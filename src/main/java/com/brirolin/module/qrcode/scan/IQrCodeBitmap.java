package com.brirolin.module.qrcode.scan;

import android.graphics.Bitmap;

/**
 * Draws a QR code; supplied by the app, which owns the QR encoder.
 */
public interface IQrCodeBitmap {
    Bitmap create(String wifiConfig, int width, int height);
}
