/*
 * Fills VideoCallPlayActivity fields from its launch Intent: deviceId from the extras bundle and
 * callMobile from a boolean extra.
 */
package com.braradex.app.device.activity.play.call

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by the activity's class name plus "$$ARouter$$Autowired".
class `VideoCallPlayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as VideoCallPlayActivity
        // Each lookup defaults to the field's current value, so a missing extra or a missing
        // bundle leaves the field unchanged.
        substitute.deviceId = substitute.intent.extras?.getString(
            "deviceId",
            substitute.deviceId
        ) ?: substitute.deviceId
        substitute.callMobile =
            substitute.intent.getBooleanExtra("callMobile", substitute.callMobile)
    }
}
