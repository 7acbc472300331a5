package com.braradex.app.device.activity.binding

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

/**
 * Callback of the manual-add popup on the QR scan screen: the scan camera is stopped while the
 * popup is shown, so it is started again, with scanning, once the popup is dismissed.
 */
class DeviceAddPopupCallback(private val activity: ScanQrCodeActivity) : SimpleCallback() {
    override fun onDismiss(popupView: BasePopupView?) {
        super.onDismiss(popupView)
        if (activity.isFinishing || activity.isDestroyed) return
        activity.binding.zxingView.startCamera()
        activity.binding.zxingView.startSpotAndShowRect()
    }
}
