package com.braradex.app.mine.setting

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Click on a settings row that opens the delete-account page (/setting/sign_out).
 */
object SignOutClick : (View) -> Unit {
    override fun invoke(view: View) {
        ARouter.getInstance().build("/setting/sign_out").navigation()
    }
}
