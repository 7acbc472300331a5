/*
 * Fills `DeviceShareActivity`'s `deviceId` and `deviceName` from the extras of its launch intent.
 * A field keeps its current value when the intent has no extras or lacks that key.
 */
package com.braradex.app.device.activity.settings

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DeviceShareActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = `object` as DeviceShareActivity
        substitute.deviceId = substitute.intent.extras?.getString("deviceId", substitute.deviceId)
            ?: substitute.deviceId
        substitute.deviceName =
            substitute.intent.extras?.getString("deviceName", substitute.deviceName)
                ?: substitute.deviceName
    }
}
