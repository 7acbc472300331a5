/*
 * Process-wide map from deviceId to Device, filled by LANAutoSearchDeviceConfigure when a search
 * succeeds. Every method is @Synchronized on the object, so calls from different threads are
 * serialized. putDevice replaces any existing entry, and getDevice returns null for an unknown id.
 */
package com.brirolin.core.device.facade.connect

import com.brirolin.core.data.structure.Device
import com.tg.appcommon.android.TGLog

object LANDeviceCache {
    private const val TAG = "_LANDeviceCache_"
    private val devices = mutableMapOf<String, Device>()

    @Synchronized
    fun clearAll() {
        TGLog.i(TAG, "[clearAll] clearing all cached devices")
        devices.clear()
    }

    @Synchronized
    fun getDevice(deviceId: String): Device? {
        val cached = devices[deviceId]
        TGLog.i(TAG, "[getDevice] deviceId = $deviceId, cached device = $cached")
        return cached
    }

    @Synchronized
    fun putDevice(deviceId: String, device: Device) {
        TGLog.i(TAG, "[putDevice] deviceId = $deviceId, device = $device")
        devices[deviceId] = device
    }

    @Synchronized
    fun removeDevice(deviceId: String) {
        TGLog.i(TAG, "[removeDevice] deviceId = $deviceId")
        devices.remove(deviceId)
    }

    @Synchronized
    fun size(): Int {
        return devices.size
    }
}
