/*
 * Centered dialog offering audio or video talk. Each button first dismisses the dialog, then
 * reports 0 for audio or 1 for video to onItemClickListener; nothing is reported while that
 * listener is null.
 */
package com.braradex.app.device.activity.play.popup

import android.content.Context
import android.view.View
import com.braradex.app.device.R
import com.lxj.xpopup.core.CenterPopupView

class TalkWayPopup(
    context: Context
) : CenterPopupView(context) {

    var onItemClickListener:((Int) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_talk_select_dialog
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.btn_audio_talk).setOnClickListener {
            dismiss()
            onItemClickListener?.invoke(0)
        }

        findViewById<View>(R.id.btn_video_talk).setOnClickListener {
            dismiss()
            onItemClickListener?.invoke(1)
        }
    }
}
