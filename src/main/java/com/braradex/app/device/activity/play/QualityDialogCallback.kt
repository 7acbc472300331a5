/*
 * Popup callback that hides the bottom buttons of a single-choice popup once it is created. Popups
 * of any other type are left untouched.
 */
package com.braradex.app.device.activity.play

import com.braradex.app.device.popup.CommonSinglePopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class QualityDialogCallback : SimpleCallback() {
    override fun onCreated(popupView: BasePopupView?) {
        val qualityPop: CommonSinglePopup? = popupView as? CommonSinglePopup
        qualityPop?.hideBottomButtons()
    }
}
