/*
 * Fills MotionDetectAreaActivity.deviceId from the launching intent's "deviceId" extra, and keeps
 * its current value when there are no extras or no such key.
 */
package com.braradex.app.device.activity.settings.motion

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MotionDetectAreaActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws if inject is given any other target type.
        val substitute = target as MotionDetectAreaActivity
        substitute.deviceId =
            substitute.intent.extras?.getString("deviceId", substitute.deviceId) ?: substitute.deviceId
    }
}
