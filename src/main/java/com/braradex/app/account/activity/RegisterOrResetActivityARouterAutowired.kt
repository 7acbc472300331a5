package com.braradex.app.account.activity

import com.alibaba.android.arouter.facade.template.ISyringe

class `RegisterOrResetActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        val substitute = target as RegisterOrResetActivity
        val extras = substitute.intent.extras ?: return
        substitute.isLogin = extras.getBoolean("isLogin", substitute.isLogin)
        substitute.type = extras.getString("type", substitute.type)
        substitute.accountName = extras.getString("accountName", substitute.accountName)
    }
}
