/*
 * Fills the activity's configure and type fields from the intent extras of the same names, keeping
 * each field's current value when the extras or the key are missing.
 */
package com.braradex.app.device.activity.binding

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindingApLinkGuideActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BindingApLinkGuideActivity
        // The getString default covers a missing key, and the elvis covers a null extras bundle.
        substitute.configure = substitute.intent.extras?.getString("configure", substitute.configure) ?: substitute.configure
        substitute.type = substitute.intent.extras?.getString("type", substitute.type) ?: substitute.type
    }
}
