package com.brirolin.core.device.facade.connect

import androidx.core.util.Consumer
import com.welveto.custom.base.UDPDevice
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp

/**
 * Works out the [Device] (connection information) of [deviceId] for a [DeviceFacade], from the
 * platform or from the local network, and answers [consumer]. After [cancel] no answer is given.
 */
abstract class DeviceConfigure(
    val deviceId: String,
    val consumer: Consumer<Resp<Device>>
) {

    /**
     * Set by [cancel]; answers that arrive later are dropped.
     */
    @Volatile
    var canceled = false
        private set

    /**
     * Receives every device found by a LAN search, where the subclass searches.
     */
    open val searchUdpConsumer: Consumer<Resp<UDPDevice>>? = null

    /**
     * Starts (or restarts) the query.
     */
    open fun require() {
        canceled = false
    }

    open fun cancel() {
        canceled = true
    }

    override fun toString(): String {
        return "${javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(this))}[$deviceId]"
    }
}
