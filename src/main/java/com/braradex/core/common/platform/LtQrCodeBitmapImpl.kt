/*
 * Turns a text string into a square QR code bitmap through the ZXing-based encoder of the BGA QR
 * code library.
 */
package com.braradex.core.common.platform

import android.graphics.Bitmap

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.brirolin.module.qrcode.scan.IQrCodeBitmap

class LtQrCodeBitmapImpl : IQrCodeBitmap {
    override fun create(wifiConfig: String?, width: Int, height: Int): Bitmap {
        // A null text becomes an empty string, and the side is the smaller dimension, so 300 by
        // 200 gives a 200-pixel square.
        return QRCodeEncoder.syncEncodeQRCode(wifiConfig ?: "", width.coerceAtMost(height))
    }
}
