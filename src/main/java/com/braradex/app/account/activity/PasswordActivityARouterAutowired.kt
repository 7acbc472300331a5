package com.braradex.app.account.activity

import com.alibaba.android.arouter.facade.template.ISyringe

class `PasswordActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        val substitute = target as PasswordActivity
        val extras = substitute.intent.extras ?: return
        substitute.isLogin = extras.getBoolean("isLogin", substitute.isLogin)
        substitute.email = extras.getString("email", substitute.email)
        substitute.code = extras.getString("code", substitute.code)
        substitute.type = extras.getString("type", substitute.type)
        substitute.oldPassword = extras.getString("oldPassword", substitute.oldPassword)
    }
}
