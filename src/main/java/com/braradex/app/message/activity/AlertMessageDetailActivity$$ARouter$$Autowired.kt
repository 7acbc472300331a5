package com.braradex.app.message.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.brirolin.core.cloud.message.Message

/**
 * Fills [AlertMessageDetailActivity.message] from the "message" extra, which the route carries as
 * JSON (`withObject`), in the form ARouter's compiler generates.
 */
class `AlertMessageDetailActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AlertMessageDetailActivity
        val json = substitute.intent.extras?.getString("message") ?: return
        serializationService?.let {
            substitute.message = it.parseObject(json, Message::class.java)
        }
    }
}
