package com.braradex.app.device.popup

import android.content.Context
import android.view.View
import com.braradex.app.device.R
import com.lxj.xpopup.core.AttachPopupView

/**
 * Small popup attached to a cruise track row with two actions: modify the track, delete it.
 */
class CruiseActionPopup(context: Context) : AttachPopupView(context) {

    private var onModify: (() -> Unit)? = null
    private var onDelete: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.layout_cruise_action_popup

    fun setOnModifyListener(listener: () -> Unit): CruiseActionPopup {
        onModify = listener
        return this
    }

    fun setOnDeleteListener(listener: () -> Unit): CruiseActionPopup {
        onDelete = listener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.btn_modify).setOnClickListener {
            dismiss()
            onModify?.invoke()
        }
        findViewById<View>(R.id.btn_delete).setOnClickListener {
            dismiss()
            onDelete?.invoke()
        }
    }
}
