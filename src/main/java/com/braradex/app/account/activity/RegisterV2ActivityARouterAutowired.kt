/*
 * Copies the routing extras type, isLogin and accountName from the intent into
 * RegisterV2Activity's fields, keeping each field's current default when an extra is absent.
 */
package com.braradex.app.account.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RegisterV2Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RegisterV2Activity

        // The null check avoids dereferencing missing extras. getString with a default leaves type
        // unchanged when the key is absent.
        substitute.type = if (substitute.intent.extras == null) substitute.type else substitute.intent.extras!!.getString("type", substitute.type)
        substitute.isLogin = substitute.intent.getBooleanExtra("isLogin", substitute.isLogin)
        substitute.accountName = if (substitute.intent.extras == null) substitute.accountName else substitute.intent.extras!!.getString("accountName", substitute.accountName)
    }
}
