/*
 * Copies the deviceId, ap_device_name, type and address extras into the matching fields of
 * BindingDeviceWifiConfigureActivity when inject is called on it.
 */
package com.braradex.app.device.activity.binding

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindingDeviceWifiConfigureActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val target: BindingDeviceWifiConfigureActivity = `object` as BindingDeviceWifiConfigureActivity
    // getString falls back to the field's current value when the key is missing, and the elvis
    // keeps it when there are no extras at all.
    target.deviceId = target.intent.extras?.getString("deviceId", target.deviceId) ?: target.deviceId
    target.apDeviceName = target.intent.extras?.getString("ap_device_name", target.apDeviceName) ?: target.apDeviceName
    target.type = target.intent.extras?.getString("type", target.type) ?: target.type
    target.address = target.intent.extras?.getString("address", target.address) ?: target.address
  }
}
