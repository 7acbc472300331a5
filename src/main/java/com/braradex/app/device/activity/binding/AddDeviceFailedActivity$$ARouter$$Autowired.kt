/*
 * Fills an AddDeviceFailedActivity's failCode, type and hasWifi from the extras of its launching
 * intent. Each field's current value is the fallback, so a missing key or a missing extras bundle
 * leaves that field's default untouched.
 */
package com.braradex.app.device.activity.binding

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AddDeviceFailedActivity$$ARouter$$Autowired`:ISyringe {
    private var serializationService: SerializationService ? = null

    override fun inject(target: Any?) {
        serializationService=ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws unless target is an AddDeviceFailedActivity.
        val substitute=target as AddDeviceFailedActivity
        substitute.hasWifi = substitute.intent.getBooleanExtra("hasWifi", substitute.hasWifi)
        substitute.failCode= substitute.intent.extras?.run { getString("failCode",substitute.failCode) } ?: substitute.failCode
        substitute.type= substitute.intent.extras?.run { getString("type",substitute.type) } ?: substitute.type
    }
}
