/*
 * Publishes the device list's size as the device count; empty gives zero.
 */
package com.braradex.app.device.vm

import com.brirolin.core.device.manage.DeviceInfoBasic

internal fun DeviceBoundViewModel.updateDeviceCount(deviceInfo: List<DeviceInfoBasic>) {
    _deviceCount.setValue(deviceInfo.size)
}
