/*
 * Connects to one Bluetooth device at a fixed address and writes a binding configuration string to
 * it. UUID strings set on the public fields are parsed and pushed into the BluetoothConnect helper
 * when connect runs. send later reads the write service and characteristic UUIDs back from that
 * helper, so connect must have run with both available before send. sendAfterConnected chains the
 * two and passes a failed connect result straight to the caller.
 */
package com.brirolin.feature.binding.connect.bt

import android.content.Context
import android.text.TextUtils
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Ret
import com.tg.appcommon.android.TGLog
import java.util.UUID

/**
 * 通过蓝牙连接设备
 */
internal class DeviceBindingConnectionByBluetooth (
        private val context : Context,
        private val bluetoothAddress : String) {

    companion object {
        const val TAG = "_DeviceBindingConnectionByBluetooth_"
    }

    private val bluetoothConnect = BluetoothConnect()
    private val bluetoothPost = BluetoothPost()

    var writeServiceUUID: String? = null
    var writeCharactersUUID: String? = null
    var writeCharactersUUIDs: List<String>? = null

    /**
     * Empty or null UUID fields leave BluetoothConnect's own values untouched. A malformed string
     * makes UUID.fromString throw IllegalArgumentException before any connection is attempted.
     */
    fun connect(callback: Consumer<Ret>) {
        if (!TextUtils.isEmpty(writeServiceUUID)) {
            bluetoothConnect.writeServiceUUID = UUID.fromString(writeServiceUUID)
            TGLog.i(TAG, "[connect] writeServiceUUID configured: ${bluetoothConnect.writeServiceUUID}")
        }

        if (!TextUtils.isEmpty(writeCharactersUUID)) {
            bluetoothConnect.writeCharactersUUID = UUID.fromString(writeCharactersUUID)
            TGLog.i(TAG, "[connect] writeCharactersUUID configured: ${bluetoothConnect.writeCharactersUUID}")
        }

        writeCharactersUUIDs?.let { uuids ->
            if (uuids.isNotEmpty()) {
                bluetoothConnect.matchingWriteCharactersUUIDs = uuids.map { UUID.fromString(it) }.toMutableList()
            }
        }

        bluetoothConnect.callback = callback
        bluetoothConnect.connect(bluetoothAddress)
    }
    /**
     * Releases both the connection helper and the writer.
     */
    fun destroy() {
        bluetoothConnect.destroy()
        bluetoothPost.destroy()
    }

    fun isConnected(): Boolean = bluetoothConnect.isConnected(bluetoothAddress)

    /**
     * Fails fast with code 5 when the link is down. Otherwise both UUIDs on the connector must be
     * non-null, or the !! assertions throw.
     */
    fun send(bindingConfiguration: String, callback: Consumer<Ret>) {
        if (isConnected()) {
            bluetoothPost.post(
                bindingConfiguration,
                bluetoothConnect.writeServiceUUID!!,
                bluetoothConnect.writeCharactersUUID!!,
                bluetoothAddress
            ,{callback.deliver(it)})
        } else {
            callback.accept(Ret.error(5, "bluetooth not connected"))
        }
    }

    fun sendAfterConnected(bindingConfiguration: String, callback: Consumer<Ret>) {
        connect { ret -> ret.sendWhenSuccess(bindingConfiguration, callback) }
    }

    private fun Ret.sendWhenSuccess(bindingConfiguration: String, callback: Consumer<Ret>) {
        if (this.success) {
            send(bindingConfiguration, callback)
        } else {
            callback.accept(this)
        }
    }

    private fun Consumer<Ret>.deliver(result: Ret) {
        this.accept(result)
    }
}
