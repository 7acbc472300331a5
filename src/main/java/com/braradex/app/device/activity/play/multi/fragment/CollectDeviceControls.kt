/*
 * Suspending function over device controls; its empty body has no effect.
 */
package com.braradex.app.device.activity.play.multi.fragment

import com.braradex.app.device.vm.DeviceControl

private suspend fun collectDeviceControls(data: List<DeviceControl>) {
}
