/*
 * Copies the "deviceId" string extra from the activity's intent into its deviceId field, keeping
 * the current value when the extras or the key are missing.
 */
package com.braradex.app.device.activity.settings

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `AutoTrackingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target type.
        val substitute = target as AutoTrackingActivity
        // 属性注解
        substitute.deviceId = substitute.intent.extras?.getString("deviceId",
                substitute.deviceId) ?: substitute.deviceId
    }
}
