/*
 * Connects to a BLE device by address and picks the service and characteristic that later writes
 * go to. `connect` arms one overall deadline, then `connectInternal` sends a library connect
 * request, and `onConnectResponse` handles each result. On a successful response it requests an
 * MTU and, if no write UUIDs are set yet, searches the discovered services for them. If
 * `isConnected` then holds, the callback gets success and all timers stop. Otherwise another
 * attempt is posted at once, and the loop ends only on success or when the deadline runs
 * `onConnectTimeout`. The `connecting` flag, cleared by `destroy`, makes late responses be
 * ignored.
 */
package com.brirolin.feature.binding.connect.bt

import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.inuker.bluetooth.library.ClientManager
import com.inuker.bluetooth.library.connect.options.BleConnectOptions
import com.inuker.bluetooth.library.model.BleGattProfile
import com.brirolin.core.data.structure.Ret
import com.tg.appcommon.android.TGLog
import java.util.UUID

internal class BluetoothConnect {
    companion object {
        private const val TAG = "_DeviceBindingConnectionByBluetooth__Connect_"
        /**
         * Default for the overall deadline across all attempts (60 000 ms), not for a single
         * attempt.
         */
        private const val CONNECT_TIMEOUT_MS = 60 * 1000L  // 1分钟连接超时
        private const val NO_DELAY = 0L

        /**
         * Sent through `requestMtu` after every successful connect response.
         */
        private const val MTU = 256
        /**
         * Per-attempt limits in milliseconds, passed to the library; the overall deadline is
         * `timeout`.
         */
        private const val CONNECT_TIMEOUT = 10000
        private const val SERVICE_DISCOVER_TIMEOUT = 10000

        private const val STATUS_CONNECTED = 2
        private const val REQUEST_SUCCESS = 0
    }

    private val client = ClientManager.getClient()

    // 超时，重试控制
    private val timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * In this class `retryHandler` holds the overall deadline and `timeoutHandler` holds the
     * queued reconnect attempt; `destroy` clears both.
     */
    private val retryHandler = Handler(Looper.getMainLooper())

    /**
     * True only between `connect` and `destroy`; `onConnectResponse` drops any result that arrives
     * while it is false.
     */
    private var connecting = false
    /**
     * Read when `connect` posts the deadline, so a change affects only later `connect` calls and
     * the timeout log text.
     */
    var timeout = CONNECT_TIMEOUT_MS

    /**
     * 默认传入可能对应的特征ID
     */
    var matchingWriteCharactersUUIDs: List<UUID>? = null

    /**
     * 写服务
     */
    var writeServiceUUID: UUID? = null

    /**
     * 写特征
     */
    var writeCharactersUUID: UUID? = null

    /**
     * Invoked at most once per `connect`: `Ret.success()` when `isConnected` holds, or error 6
     * when the deadline passes first.
     */
    var callback: Consumer<Ret>? = null

    fun connect(bluetoothAddress: String) {
        TGLog.i(TAG, "[connect] ...")
        TGLog.i(TAG, "[connect] |__ Address: $bluetoothAddress")
        TGLog.i(TAG, "[connect] |__ Service: $writeServiceUUID")
        TGLog.i(TAG, "[connect] |__ Characters: $writeCharactersUUID")
        TGLog.i(TAG, "[connect] |__ matchingWriteCharactersUUIDs: $matchingWriteCharactersUUIDs")

        // Cancels any earlier deadline and queued retry. The UUID fields are not reset, so UUIDs
        // found by an earlier connect are reused and the search is skipped.
        destroy()
        connecting = true
        // A single deadline for the whole retry loop; each failed attempt reconnects without
        // re-arming it.
        retryHandler.postDelayed({
            onConnectTimeout(bluetoothAddress)
        }, timeout)

        connectInternal(bluetoothAddress)
    }

    private fun onConnectTimeout(bluetoothAddress: String) {
        TGLog.i(TAG, "[connect] timeout after $timeout ms")
        // 超时
        destroy()
        // `destroy` has already stopped the retry loop, so the error goes out only when the device
        // is not connected with both UUIDs set. A connection that completed but was never reported
        // stays silent here.
        if (!isConnected(bluetoothAddress)) {
            callback?.accept(Ret.error(6, "connect timeout after $timeout ms"))
        }
    }

    /**
     * 销毁
     */
    fun destroy() {
        TGLog.i(TAG, "[destroy] ")
        connecting = false
        retryHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    /**
     * True only when the library reports status 2 for this address and both write UUIDs are
     * non-null, so a link without a chosen characteristic counts as not connected.
     */
    fun isConnected(bluetoothAddress: String): Boolean {
        return client.getConnectStatus(bluetoothAddress) == STATUS_CONNECTED
                && writeCharactersUUID != null
                && writeServiceUUID != null
    }

    private fun connectInternal(bluetoothAddress: String) {
        TGLog.i(TAG, "[connectInternal] address = $bluetoothAddress")
        TGLog.i(
            TAG,
            "[connectInternal] connectStatus = ${client.getConnectStatus(bluetoothAddress)}  (STATE_CONNECTED = $STATUS_CONNECTED)"
        )
        // Fresh options for each attempt: 10 s to connect and 10 s for service discovery.
        val options = BleConnectOptions.Builder().setConnectTimeout(CONNECT_TIMEOUT)
            .setServiceDiscoverTimeout(SERVICE_DISCOVER_TIMEOUT).build()
        client.connect(bluetoothAddress, options) { code, profile ->
            onConnectResponse(
                bluetoothAddress, code, profile
            )
        }
        TGLog.i(TAG, "[connectInternal] request ...")
    }

    /**
     *  连接协议返回
     */
    private fun onConnectResponse(
        bluetoothAddress: String, code: Int, profile: BleGattProfile
    ) {
        TGLog.i(TAG, "[connectInternal][onResponse] code = $code")

        // A response to a request sent before `destroy` or before a newer `connect` arrives here
        // with the flag cleared and must not trigger a callback or a retry.
        if (!connecting) {
            // 这种情况可能是连接耗时较长，在任务被cancel之后返回
            TGLog.i(TAG, "[connectInternal][onResponse] ignore.")
            return
        }

        if (code == REQUEST_SUCCESS) {
            // A null service list skips the MTU request and the search; the `isConnected` check
            // below then decides between success and retry.
            profile.services?.let { list ->
                TGLog.i(TAG, "[connectInternal][onResponse] SUCCESS")
                // The MTU request is not awaited; success is reported without waiting for its
                // result.
                client.requestMtu(bluetoothAddress, MTU) { code, mtu ->
                    onMtuResponse(code, mtu)
                }

                // The search runs only when both UUIDs are null. If a caller preset both, or an
                // earlier connect found them, the profile is not inspected.
                if (writeServiceUUID == null && writeCharactersUUID == null) {
                    // 如果已经设定不再搜索
                    TGLog.i(
                        TAG,
                        "[connectInternal][onResponse]     Search for available WRITE service:"
                    )

                    var writeMatchingInitialized = false
                    var writeFallbackInitialized = false
                    var temporaryMatchingCharactersUUID: UUID? = null
                    var temporaryMatchingServiceUUID: UUID? = null

                    list.forEach { service ->
                        TGLog.i(TAG, "[connectInternal][onResponse]        |__ uuid: ${service.uuid}")
                        val characters = service.characters
                        val temporaryServiceUUID = service.uuid

                        characters?.forEach { character ->
                            TGLog.i(
                                TAG,
                                "[connectInternal][onResponse]            |__ character: ${character.uuid}"
                            )

                            val prop = character.property
                            TGLog.i(
                                TAG, "[connectInternal][onResponse]                |__ property: $prop"
                            )

                            val temporaryCharacterUUID = character.uuid
                            val writeSupport = prop and PROPERTY_WRITE > 0
                            val readSupport = prop and PROPERTY_READ > 0
                            val notifySupport = prop and PROPERTY_NOTIFY > 0

                            // 匹配写特征
                            if (matchingWriteCharactersUUIDs?.contains(temporaryCharacterUUID) == true && !writeMatchingInitialized) {
                                TGLog.i(
                                    TAG,
                                    "[connectInternal][onResponse]                    |__Write matching UUID Search DONE."
                                )
                                // Only the first characteristic, in discovery order, that appears
                                // in `matchingWriteCharactersUUIDs` is kept; the order of that
                                // list does not matter.
                                temporaryMatchingServiceUUID = temporaryServiceUUID
                                temporaryMatchingCharactersUUID = temporaryCharacterUUID
                                writeMatchingInitialized = true
                            }

                            // 全部支持认为是写特征
                            if (writeSupport && readSupport && notifySupport && !writeFallbackInitialized) {
                                // Fallback choice: the first characteristic with write, read and
                                // notify bits. With `prop` = 0x1A the masks 0x08, 0x02 and 0x10
                                // all give non-zero results, so it qualifies; with 0x0A the notify
                                // test fails. It is written straight into the fields.
                                writeCharactersUUID = temporaryCharacterUUID
                                writeServiceUUID = temporaryServiceUUID
                                TGLog.i(
                                    TAG,
                                    "[connectInternal][onResponse]                    |__Write UUID Search DONE."
                                )
                                writeFallbackInitialized = true
                            } else {
                                TGLog.i(
                                    TAG,
                                    "[connectInternal][onResponse]                    |__ UUID SET BEFORE, IGNORE."
                                )
                            }

                            TGLog.i(
                                TAG,
                                "[connectInternal][onResponse]                    |__ writeFlag: $writeSupport"
                            )
                            TGLog.i(
                                TAG,
                                "[connectInternal][onResponse]                    |__ readFlag: $readSupport"
                            )
                            TGLog.i(
                                TAG,
                                "[connectInternal][onResponse]                    |__ notifyFlag: $notifySupport"
                            )
                        }
                    }
                    // A listed match overrides the fallback that was already stored. With neither
                    // found, both fields stay null and `isConnected` fails below, which causes a
                    // retry.
                    if (writeMatchingInitialized) {
                        writeCharactersUUID = temporaryMatchingCharactersUUID
                        writeServiceUUID = temporaryMatchingServiceUUID
                        TGLog.i(
                            TAG,
                            "[connectInternal][onResponse]                    |__Write matching UUID SET DONE."
                        )
                        TGLog.i(
                            TAG,
                            "[connectInternal][onResponse]     Service configured."
                        )
                    } else if (writeFallbackInitialized) {
                        TGLog.i(
                            TAG,
                            "[connectInternal][onResponse]                    |__Write  UUID SET DONE."
                        )
                        TGLog.i(
                            TAG,
                            "[connectInternal][onResponse]     Service configured."
                        )
                    } else {
                        TGLog.i(
                            TAG, "[connectInternal][onResponse]     Service not configured."
                        )
                    }
                } else {
                    TGLog.i(TAG, "[connectInternal][onResponse]     Service configured before.")
                }
            }
        }

        // This runs for failing codes too, so every response that is not ignored ends in either
        // success or another attempt.
        val connected = isConnected(bluetoothAddress)

        TGLog.i(TAG, "[connectInternal][onResponse] writeCharacters = $writeCharactersUUID")
        TGLog.i(TAG, "[connectInternal][onResponse] writeService = $writeServiceUUID")
        TGLog.i(TAG, "[connectInternal][onResponse] connected = $connected")

        if (connected) {
            // 两个UUID都有了才能下一步
            TGLog.i(TAG, "[connectInternal][onResponse] notify success")
            callback?.accept(Ret.success())
            destroy()
        } else {
            // 未连接成功则立即重连
            val delay = NO_DELAY
            TGLog.i(TAG, "[connectInternal][onResponse] failed, retry in $delay ms")
            // Drops any reconnect already queued so that only one is pending; with a zero delay
            // the next attempt starts on the next main-loop turn.
            timeoutHandler.removeCallbacksAndMessages(null)
            timeoutHandler.postDelayed({
                connectInternal(bluetoothAddress)
            }, delay)
        }
    }

    /**
     * Logged only; the MTU outcome does not affect the connection result.
     */
    private fun onMtuResponse(code: Int, mtu: Int?) {
        TGLog.i(TAG, "[connectInternal][onResponse] requestMtu response = $code")
    }
}
