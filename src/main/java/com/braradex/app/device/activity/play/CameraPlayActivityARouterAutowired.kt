/*
 * Copies CameraPlayActivity's routed fields from its launching Intent. deviceId, openIndex, isWifi
 * and ssidName each read the extra with the same key, and a missing key keeps the field's current
 * value as the default. The fields therefore need their defaults set before inject runs.
 */
package com.braradex.app.device.activity.play

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CameraPlayActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CameraPlayActivity
        // String extras go through the extras Bundle, which can be null. The null check keeps the
        // !! access from throwing.
        substitute.deviceId = if (null == substitute.intent.extras)  substitute.deviceId else substitute.intent.extras!!.getString("deviceId",  substitute.deviceId)
        substitute.openIndex = substitute.intent.getIntExtra("openIndex",  substitute.openIndex)
        substitute.isWifi = substitute.intent.getBooleanExtra("isWifi",  substitute.isWifi)
        substitute.ssidName = if (null == substitute.intent.extras)  substitute.ssidName else substitute.intent.extras!!.getString("ssidName",  substitute.ssidName)
    }
}
