/*
 * Copies two launch extras into a DeviceRecordSettingActivity when inject is given one. Each field
 * keeps its current value when its extra is absent. Any other target type fails the cast with
 * ClassCastException.
 */
package com.braradex.app.device.activity.settings

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name and fills the activity's extras.
class `DeviceRecordSettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as DeviceRecordSettingActivity
        // With no extras bundle or no deviceId key, the existing value is written back, so
        // deviceId stays empty unless the caller supplies it.
        substitute.deviceId = substitute.intent.getExtras()
            ?.getString("deviceId", substitute.deviceId) ?: substitute.deviceId
        substitute.isSupportLowBattery =
            substitute.intent.getBooleanExtra(
                "isSupportLowBattery",
                substitute.isSupportLowBattery
            )
    }
}
