/*
 * Copies string extras from the launching intent into the public fields of a ConnectActivity, and
 * leaves a field at its current value when the intent has no extras bundle or lacks that key. The
 * fields stay unset until inject runs, so it has to be called before ConnectActivity reads them in
 * initData.
 */
package com.braradex.app.device.activity.binding

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ConnectActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws ClassCastException for anything other than a ConnectActivity.
        val targetActivity = `object` as ConnectActivity
        // The field's own value is the fallback, so a key that is missing or mapped to null leaves
        // the field unchanged.
        targetActivity.bindingConfiguration = if (null == targetActivity.intent.extras) targetActivity.bindingConfiguration else targetActivity.intent.extras!!.getString( "bindingConfiguration", targetActivity.bindingConfiguration)
        targetActivity.deviceId = if (null == targetActivity.intent.extras) targetActivity.deviceId else targetActivity.intent.extras!!.getString( "deviceId", targetActivity.deviceId)
        targetActivity.type = if (null == targetActivity.intent.extras) targetActivity.type else targetActivity.intent.extras!!.getString( "type", targetActivity.type)
        targetActivity.address = if (null == targetActivity.intent.extras) targetActivity.address else targetActivity.intent.extras!!.getString( "address", targetActivity.address)
        targetActivity.ssid = if (null == targetActivity.intent.extras) targetActivity.ssid else targetActivity.intent.extras!!.getString( "ssid", targetActivity.ssid)
    }
}
