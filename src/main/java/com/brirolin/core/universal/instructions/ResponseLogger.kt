/*
 * Shared response check for instruction classes: logs the message with the response appended under
 * the given tag, then returns the response's success flag.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.tg.appcommon.android.TGLog

object ResponseLogger {

    @JvmStatic
    fun logAndCheck(
        consumer: Consumer<*>,
        consumerName: String,
        message: String,
        resp: Resp<*>,
        tag: String
    ): Boolean {
        TGLog.i(tag, message + resp)
        return resp.success
    }
}
