package com.brirolin.module.qrcode.scan;

import android.graphics.Bitmap;

/**
 * Creates QR-code bitmaps (e.g. the Wi-Fi configuration shown to a camera) with the encoder the
 * app installed through {@link #setQrCodeBitmapImpl}.
 */
public class QrCodeBitmap {

    private static volatile IQrCodeBitmap impl;

    public static void setQrCodeBitmapImpl(IQrCodeBitmap qrCodeBitmap) {
        impl = qrCodeBitmap;
    }

    /** The QR code of [content]; null when no encoder is installed. */
    public static Bitmap create(String content, int width, int height) {
        IQrCodeBitmap current = impl;
        return current == null ? null : current.create(content, width, height);
    }
}
