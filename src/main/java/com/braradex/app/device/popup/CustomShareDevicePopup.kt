package com.braradex.app.device.popup

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.braradex.app.device.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Centre popup for sharing a device with an account (phone number or e-mail); confirm hands the
 * trimmed, non-empty account to the listener and closes.
 */
class CustomShareDevicePopup(context: Context) : CenterPopupView(context) {

    private var onConfirm: ((String) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.layout_device_home_input_popup

    fun setOnClickListener(listener: (String) -> Unit): CustomShareDevicePopup {
        onConfirm = listener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(android.R.id.title).setText(R.string.device_home_share_title)
        val edit = findViewById<EditText>(android.R.id.edit)
        edit.setHint(R.string.device_home_share_hint)
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            val account = edit.text?.toString()?.trim().orEmpty()
            if (account.isEmpty()) return@setOnClickListener
            dismiss()
            onConfirm?.invoke(account)
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        findViewById<EditText>(android.R.id.edit).setText("")
    }
}
