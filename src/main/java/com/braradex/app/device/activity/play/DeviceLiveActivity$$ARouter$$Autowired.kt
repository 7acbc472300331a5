package com.braradex.app.device.activity.play

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter finds this injector by its class name and fills the activity's @Autowired extras.
class `DeviceLiveActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as DeviceLiveActivity
        substitute.deviceId = substitute.intent.extras?.getString("deviceId", substitute.deviceId) ?: substitute.deviceId
        substitute.openIndex = substitute.intent.getIntExtra("openIndex", substitute.openIndex)
    }
}
