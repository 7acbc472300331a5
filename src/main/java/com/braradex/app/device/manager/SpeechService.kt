/*
 * Initializes the iFlytek speech SDK when the router calls init with a context, and a companion
 * flag shared by every instance limits this to one run per process.
 */
package com.braradex.app.device.manager

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.blankj.utilcode.util.LogUtils
import com.iflytek.cloud.Setting
import com.iflytek.cloud.SpeechUtility
import java.util.concurrent.atomic.AtomicBoolean

class SpeechService : IProvider {
    companion object {
        private val mscInitialize = AtomicBoolean(false)

        private fun initializeMsc(context: Context) {
            // compareAndSet lets only the first caller create the utility, even among concurrent
            // threads; a null context in init never reaches here and leaves the flag unset.
            if (mscInitialize.compareAndSet(false, true)) {
                LogUtils.e("------ initializeMsc ------")
                SpeechUtility.createUtility(context, "appid=YOUR_APP_ID")
                Setting.setShowLog(false)
            }
        }
    }

    override fun init(context: Context?) {
        context?.let {
            initializeMsc(it)
        }
    }
}
