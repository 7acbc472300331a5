/*
 * Copies the "configure" and "type" string extras from the launching intent into the matching
 * activity fields. A field keeps its current value when the intent has no extras or the key is
 * absent.
 */
package com.braradex.app.device.activity.binding

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindingDeviceApSearchActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(
        SerializationService::class.java
    )
    // The cast throws if this is used with any object other than BindingDeviceApSearchActivity.
    val substitute = `object` as BindingDeviceApSearchActivity
    substitute.configure = if (substitute.getIntent()
            .getExtras() == null) substitute.configure else substitute.getIntent()
        .getExtras()!!
        .getString("configure", substitute.configure)
    substitute.type = if (substitute.getIntent().getExtras() == null) substitute.type else substitute.intent.extras!!.getString("type", substitute.type)
  }
}
