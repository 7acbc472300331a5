package com.braradex.app.device.activity.settings

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.brirolin.core.universal.instructions.CruiseInstruction

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"; the track
// travels as JSON (`withObject`).
class `CruiseTrackActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CruiseTrackActivity
        val extras = substitute.intent.extras ?: return
        substitute.deviceId = extras.getString("deviceId", substitute.deviceId) ?: substitute.deviceId
        substitute.isModify = extras.getBoolean("isModify", substitute.isModify)
        substitute.stay = extras.getInt("stay", substitute.stay)
        val json = extras.getString("track") ?: return
        serializationService?.let {
            substitute.track = it.parseObject(json, CruiseInstruction.Track::class.java)
        }
    }
}
