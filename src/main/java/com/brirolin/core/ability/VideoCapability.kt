package com.brirolin.core.ability

import android.content.Context
import android.graphics.Bitmap

/**
 * A picture processing plug-in registered with [VideoCapabilityCore]; each rendered picture
 * passes through every registered capability in turn.
 */
interface VideoCapability {

    fun name(): String?

    fun init(context: Context?)

    fun process(bitmap: Bitmap?): Bitmap?

    fun destroy()
}
