/*
 * Shows a centered popup whose one button runs an optional caller-set callback, then closes the
 * popup.
 */
package com.braradex.app.device.activity.binding.popup

import android.content.Context
import android.view.View
import com.braradex.app.device.R
import com.lxj.xpopup.core.CenterPopupView

class ApTipDialog(context: Context) :CenterPopupView(context) {
    var onClickListener :(() -> Unit)? = null

    override fun getImplLayoutId() = R.layout.layout_ap_tip_dialog

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.btn_i_know).setOnClickListener {
            // Runs before dismiss is called; when null, the button only closes the popup.
            onClickListener?.invoke()
            dismiss()
        }
    }
}
