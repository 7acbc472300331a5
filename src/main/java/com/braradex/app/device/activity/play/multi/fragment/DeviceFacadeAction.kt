/*
 * Adapts a DeviceFacade receiver lambda into a function that runs it on the given facade.
 */
package com.braradex.app.device.activity.play.multi.fragment

import com.brirolin.core.device.facade.DeviceFacade

internal class DeviceFacadeAction(private val block: DeviceFacade.() -> Unit) : (DeviceFacade) -> Unit {
    override fun invoke(facade: DeviceFacade) = block.invoke(facade)
}
