/*
 * Returns the fully qualified JVM class name of the given view model class each time it is
 * invoked.
 */
package com.braradex.app.device.activity.play.fragment

import kotlin.reflect.KClass

internal class ViewModelClassNameProvider(
    private val viewModelClass: KClass<*>
) : () -> String {
    override fun invoke(): String {
        return viewModelClass.java.name
    }
}
