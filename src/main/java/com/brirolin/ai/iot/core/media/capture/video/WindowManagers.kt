package com.brirolin.ai.iot.core.media.capture.video

import android.content.Context
import android.view.WindowManager

/**
 * The window manager of [context].
 */
internal fun wm(context: Context): WindowManager {
    return context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
}
