package com.braradex.app.device.activity.binding

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the routed "ssid" and "password" extras into the activity's fields; a missing extra keeps
 * the field's current value.
 */
class `BindingDeviceQrDisplayActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val target = `object` as BindingDeviceQrDisplayActivity
    target.ssid = target.intent.extras?.getString("ssid", target.ssid) ?: target.ssid
    target.password = target.intent.extras?.getString("password", target.password) ?: target.password
  }
}
