package com.brirolin.core.trouble.shooting.qrcode

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.trouble.shooting.R

/**
 * Asks whether the debugging facts may be shown (layout activity_debugging_qr_code_permission),
 * then shows them as a QR code (activity_debugging_qr_code_show).
 */
class DebuggingQrcodeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debugging_qr_code_permission)
        findViewById<android.view.View>(R.id.agree)?.setOnClickListener { showQrcode() }
        findViewById<android.view.View>(R.id.reject)?.setOnClickListener { finish() }
    }

    private fun showQrcode() {
        setContentView(R.layout.activity_debugging_qr_code_show)
        findViewById<android.view.View>(R.id.close)?.setOnClickListener { finish() }
        val imageView = findViewById<ImageView>(R.id.qr_code_iv)
        TGThreadPool.execute {
            val resp = DebuggingQrcode.createBitmapAsync()
            runOnUiThread {
                if (isFinishing) return@runOnUiThread
                if (resp.success) {
                    imageView?.setImageBitmap(resp.data)
                } else {
                    Toast.makeText(this, resp.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
