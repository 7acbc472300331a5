package com.braradex.core.common.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.braradex.core.common.event.AppLifecycleEvent
import com.braradex.core.common.ktx.postEvent

/**
 * Counts started activities and posts [AppLifecycleEvent] when the app comes to the foreground
 * (first activity started) or goes to the background (last activity stopped).
 */
class AppLifecycleObserver : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1) {
            postEvent(AppLifecycleEvent(true))
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount == 0) {
            postEvent(AppLifecycleEvent(false))
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
