package com.braradex.app.device.popup

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.braradex.app.device.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Centre popup for adding a device by typing its ID; confirm hands the trimmed, non-empty ID to
 * the listener and closes.
 */
class CustomDeviceAddPopup(context: Context) : CenterPopupView(context) {

    private var onConfirm: ((String) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.layout_device_home_input_popup

    fun setOnClickListener(listener: (String) -> Unit): CustomDeviceAddPopup {
        onConfirm = listener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(android.R.id.title).setText(R.string.device_home_add_by_id_title)
        val edit = findViewById<EditText>(android.R.id.edit)
        edit.setHint(R.string.device_home_add_by_id_hint)
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            val id = edit.text?.toString()?.trim().orEmpty()
            if (id.isEmpty()) return@setOnClickListener
            dismiss()
            onConfirm?.invoke(id)
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        findViewById<EditText>(android.R.id.edit).setText("")
    }
}
