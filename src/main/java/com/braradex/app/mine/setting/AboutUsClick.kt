package com.braradex.app.mine.setting

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Click on a settings row that opens the About page (/app/about).
 */
object AboutUsClick : (View) -> Unit {
    override fun invoke(view: View) {
        ARouter.getInstance().build("/app/about").navigation()
    }
}
