/*
 * Centered dialog that announces a new version, showing its id and its description. Literal
 * backslash-n pairs in the description become real line breaks. The skip button only dismisses.
 * The update button dismisses first and then calls onUpdateClick, if one is set.
 */
package com.braradex.app.device.popup

import android.content.Context
import android.widget.TextView
import com.braradex.app.device.R
import com.lxj.xpopup.core.CenterPopupView

//新版本通知
class CustomUpdatePopup(
    context: Context,
    private val newUpdateId: String,
    private val newUpdateDescription: String
) :
    CenterPopupView(context) {
    var onUpdateClick: (() -> Unit)? = null
    override fun getImplLayoutId() = R.layout.layout_update_dialog
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.updateDescription).text =
            newUpdateDescription.replace("\\n", "\n")
        findViewById<TextView>(R.id.version_found_id).text = newUpdateId
        findViewById<TextView>(R.id.not_updating).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.update_immediately).setOnClickListener {
            dismiss()
            onUpdateClick?.invoke()
        }
    }
}
