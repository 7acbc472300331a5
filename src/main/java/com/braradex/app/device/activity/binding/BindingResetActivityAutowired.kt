/*
 * Sets BindingResetActivity.type from the "type" intent extra. It keeps the existing value when
 * the extras bundle or the key is missing, and the value is later forwarded to the Wi-Fi configure
 * route.
 */
package com.braradex.app.device.activity.binding

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindingResetActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BindingResetActivity
    val extras = if (substitute.intent.extras == null) null else substitute.intent.extras
    substitute.type = extras?.getString("type", substitute.type) ?: substitute.type
  }
}
