package com.brirolin.core.trouble.shooting.entry

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.brirolin.base.toolkit.GlobalApplicationContext

/**
 * Short toasts of the debugging tools, shown on the main thread from any thread.
 */
object T {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(text: String) {
        val show = Runnable {
            Toast.makeText(GlobalApplicationContext.application(), text, Toast.LENGTH_SHORT).show()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else mainHandler.post(show)
    }
}
