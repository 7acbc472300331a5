/*
 * Copies the "deviceId" extra from the activity's intent into CustomBodyTrackActivity.deviceId
 * when the activity is injected.
 */
package com.braradex.app.device.activity.settings

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CustomBodyTrackActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as CustomBodyTrackActivity
    // When the intent has no extras or no "deviceId" key, the field keeps its current value.
    substitute.deviceId = substitute.intent.extras?.getString("deviceId", substitute.deviceId)?: substitute.deviceId
  }
}
