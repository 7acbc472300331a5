/*
 * A centered XPopup dialog that shows the single-login alert layout and runs an optional callback
 * when its button is tapped.
 */
package com.braradex.core.common.popup

import android.app.Activity
import android.view.View

import com.braradex.core.common.R
import com.lxj.xpopup.core.CenterPopupView

class CustomSingleLoginPopup(context: Activity) : CenterPopupView(context) {
    private var onClick: (() -> Unit)? = null
    override fun getImplLayoutId(): Int {
        return R.layout.layout_single_login_alert
    }

    override fun onCreate() {
        super.onCreate()
        // The safe call means a layout without this button gets no listener; a tap dismisses
        // first, then runs the callback, or only dismisses if none was set.
        findViewById<View>(R.id.btn_got)?.setOnClickListener {
            dismiss()
            onClick?.invoke()
        }
    }

    /**
     * Returns the popup itself so callers can chain this before showing it.
     */
    fun setOnClick(onClick: () -> Unit): CustomSingleLoginPopup {
        this.onClick = onClick
        return this
    }
}
