/*
 * Supplies the view model class's JVM name as a key, behaving exactly like ViewModelClassNameKey.
 */
package com.braradex.app.device.activity.play.multi.fragment

import kotlin.reflect.KClass

private class ViewModelClassNameKeyFactory(
    private val viewModelClass: KClass<*>,
) : () -> String {
    override fun invoke(): String {
        return viewModelClass.java.name
    }
}
