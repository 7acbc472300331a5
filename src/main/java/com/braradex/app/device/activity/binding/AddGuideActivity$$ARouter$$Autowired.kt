/*
 * Copies the "type" extra into AddGuideActivity.type so that toConfigure routes on the type the
 * caller passed. When the key or the extras bundle is missing, the field keeps its current value,
 * which is empty by default.
 */
package com.braradex.app.device.activity.binding

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AddGuideActivity$$ARouter$$Autowired`:ISyringe {
    private var serializationService: SerializationService ? = null

    override fun inject(target: Any?) {
        serializationService=ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute=target as AddGuideActivity
        substitute.type= substitute.intent.extras?.run { getString("type",substitute.type) } ?: substitute.type
    }
}
