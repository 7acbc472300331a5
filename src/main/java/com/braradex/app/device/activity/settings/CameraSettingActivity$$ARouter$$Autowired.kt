package com.braradex.app.device.activity.settings

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter finds this injector by its class name and fills the activity's extras.
class `CameraSettingActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as CameraSettingActivity
        substitute.deviceId = substitute.intent.extras?.getString("deviceId", substitute.deviceId) ?: substitute.deviceId
    }
}
