/*
 * Copies the launching intent's scanDeviceId and bindType extras into a ScanQrCodeActivity,
 * keeping each field's current value as the default when the extra is absent.
 */
package com.braradex.app.device.activity.binding

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ScanQrCodeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The target must be a non-null ScanQrCodeActivity, otherwise the !! throws.
        val substitute = target as ScanQrCodeActivity?
        substitute!!.scanDeviceId = substitute.intent.getBooleanExtra(
            "scanDeviceId",
            substitute.scanDeviceId
        )
        // When there are no extras at all, the existing bindType is kept. Otherwise getString
        // falls back to it only if the key is missing.
        substitute.bindType = if (null == substitute.intent.extras) substitute.bindType else substitute.intent.extras!!.getString(
            "bindType",
            substitute.bindType
        )
    }
}
