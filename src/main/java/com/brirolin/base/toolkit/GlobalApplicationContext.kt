package com.brirolin.base.toolkit

import android.annotation.SuppressLint
import android.app.Application

/**
 * Holds the application object handed over by the SDK at start-up (TGCore.initialize). Before
 * that, the process's current application is looked up from the framework.
 */
object GlobalApplicationContext {

    @Volatile
    private var application: Application? = null

    @JvmStatic
    fun setApplication(app: Application) {
        application = app
    }

    @JvmStatic
    fun application(): Application {
        application?.let { return it }
        val current = currentApplication()
            ?: throw IllegalStateException("GlobalApplicationContext: no application, call TGCore.initialize first")
        application = current
        return current
    }

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    private fun currentApplication(): Application? = try {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as? Application
    } catch (e: Exception) {
        null
    }
}
