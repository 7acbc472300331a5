package com.braradex.app.mine.setting

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Click on a settings row that opens the change-password page (/account/update_password).
 */
object ChangePasswordClick : (View) -> Unit {
    override fun invoke(view: View) {
        ARouter.getInstance().build("/account/update_password").navigation()
    }
}
