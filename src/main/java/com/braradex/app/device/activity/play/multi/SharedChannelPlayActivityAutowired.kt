/*
 * ARouter injector that copies launch extras into a SharedChannelPlayActivity. It reads
 * channelCount, deviceId, openIndex and isWifi from the intent, and each field keeps its current
 * value when its extra is absent.
 */
package com.braradex.app.device.activity.play.multi

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter loads this injector by its class name
class `SharedChannelPlayActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws a ClassCastException if target is any other type.
    val substitute = target as SharedChannelPlayActivity
    substitute.channelCount = substitute.intent.getIntExtra("channelCount", substitute.channelCount)
    substitute.deviceId = substitute.intent.extras?.getString("deviceId", substitute.deviceId) ?: substitute.deviceId
    substitute.openIndex = substitute.intent.getIntExtra("openIndex", substitute.openIndex)
    substitute.isWifi = substitute.intent.getBooleanExtra("isWifi", substitute.isWifi)
  }
}
