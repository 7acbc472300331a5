/*
 * Handles a lost-login event once per cycle. The first call to showOtherLoginTips opens the login
 * route and, 600 ms later on the UI thread, shows a popup on whichever activity is then on top.
 * One shared atomic flag blocks repeats until reset clears it, and interceptTip sets the flag
 * ahead of time to suppress the whole reaction.
 */
package com.braradex.core.common.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.braradex.core.common.popup.CustomSingleLoginPopup
import com.lxj.xpopup.XPopup
import java.util.concurrent.atomic.AtomicBoolean

object SingleLoginUtils {
    private val showOtherDialog = AtomicBoolean(false)
    fun showOtherLoginTips() {
        // compareAndSet lets exactly one caller win, even if several threads report the failure at
        // the same moment.
        if (showOtherDialog.compareAndSet(false, true)) {
            gotoLogin()
            ThreadUtils.runOnUiThreadDelayed({
                val topActivity = ActivityUtils.getTopActivity()
                XPopup.Builder(topActivity)
                    .asCustom(CustomSingleLoginPopup(topActivity).setOnClick {
                    }).show()
            }, 600)
        }
    }

    fun interceptTip() {
        showOtherDialog.set(true)
    }

    private fun gotoLogin() {
        ARouter.getInstance().build("/account/login").withBoolean("tokenFailed", true).navigation()
    }

    fun reset() {
        showOtherDialog.set(false)
    }
}
