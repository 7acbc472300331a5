/*
 * Copies the "deviceId" string extra from the launching intent into the MotionDetectActivity
 * passed to inject.
 */
package com.braradex.app.device.activity.settings.motion

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MotionDetectActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject receives any other type.
        val substitute = `object` as MotionDetectActivity
        // If there are no extras or no such key, deviceId keeps its current value.
        substitute.deviceId =
            substitute.intent.extras?.getString("deviceId", substitute.deviceId) ?: substitute.deviceId
    }
}
