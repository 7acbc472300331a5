/*
 * Copies the "deviceId" and "ssid" intent extras into BindingNameConfigureActivity's fields. A
 * missing bundle or a missing key leaves the field's current value in place.
 */
package com.braradex.app.device.activity.binding

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindingNameConfigureActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BindingNameConfigureActivity
    val extras = if (substitute.intent.extras == null) null else substitute.intent.extras
    // getString falls back to the field's value when the key is absent. The elvis covers a null
    // bundle, so deviceId keeps its empty default.
    substitute.deviceId = extras?.getString("deviceId", substitute.deviceId) ?: substitute.deviceId

    val extras2 = if (substitute.intent.extras == null) null else substitute.intent.extras
    substitute.ssid = extras2?.getString("ssid", substitute.ssid) ?: substitute.ssid
  }
}
