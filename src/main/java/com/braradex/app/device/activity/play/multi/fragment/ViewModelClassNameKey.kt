/*
 * Returns the view model class's JVM binary name as a key, the same string on every call.
 */
package com.braradex.app.device.activity.play.multi.fragment

import kotlin.reflect.KClass

private class ViewModelClassNameKey(private val viewModelClass: KClass<*>) : () -> String {
    override fun invoke(): String {
        return viewModelClass.java.name
    }
}
