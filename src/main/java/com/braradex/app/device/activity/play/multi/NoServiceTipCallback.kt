/*
 * Popup callback for the no-service tip that recolors the confirm button with the main theme color
 * once the popup is created.
 */
package com.braradex.app.device.activity.play.multi

import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.ui.R
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback

/**
 * @ClassName com.braradex.app.device.activity.play.multi.NoServiceTipCallback
 * @Description 无服务提示
 */
private class NoServiceTipCallback(private val activity: SharedChannelPlayActivity) : SimpleCallback() {
    override fun onCreated(popupView: BasePopupView) {
        super.onCreated(popupView)
        //设置确认按钮文本颜色
        val confirmTextView = (popupView as? ConfirmPopupView)?.confirmTextView
        // For popups other than ConfirmPopupView the cast gives null and nothing is recolored.
        confirmTextView?.setTextColor(getColorCompat(activity, R.color.global_customize_main_color))
    }
}
