/*
 * Sends Wi-Fi credentials, a user id and a bind token to a connected BLE device and reports when
 * the device accepts them. `post` builds a command packet from the binding configuration, arms a
 * send deadline, stores the target, and calls `postInternal`. Each attempt reads and writes the
 * same characteristic. Both responses are handled on the main thread. Either a successful write or
 * a read whose first two bytes give the reply command ends the run with success. A failed write
 * schedules another attempt after 3 s while `started` is true. When the deadline passes, error 6
 * is reported together with the last write code.
 */
package com.brirolin.feature.binding.connect.bt

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.util.Consumer
import com.inuker.bluetooth.library.ClientManager
import com.inuker.bluetooth.library.connect.response.BleReadResponse
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.brirolin.core.data.structure.Ret
import com.brirolin.feature.binding.prepare.DeviceBindingConfigurationParser
import com.tg.app.camera.IOCtrlHeaderMsg
import com.tg.app.camera.IOCtrlMsg
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.UUID

internal class BluetoothPost {
    companion object {

        private const val TAG = "_DeviceBindingConnectionByBluetooth__Post_"
        /**
         * Overall limit for a `post` run; retries do not extend it.
         */
        private const val TIMEOUT_MS = 30 * 1000L // 30秒发送超时
        private const val RETRY_DELAY_MS = 3 * 1000L // 3秒重试间隔

        // 命令码
        private const val COMMAND_SET_WIFI = 0x8006
        /**
         * Expected reply command. A read whose first two little-endian bytes equal it (bytes 0x07,
         * 0x80) counts as acceptance.
         */
        private const val COMMAND_BLE_RESP = 0x8007

        private const val REQUEST_SUCCESS = 0
    }

    private val client = ClientManager.getClient()

    /**
     * Set by `post` and cleared by `destroy`. Both responses and the queued retry check it, so
     * nothing is reported after success, timeout or a new `post`.
     */
    private var started = false

    // 超时，重试控制
    private val timeoutHandler = Handler(Looper.getMainLooper())
    private val retryHandler = Handler(Looper.getMainLooper())

    // 蓝牙回调切换到主线程处理
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Read when `post` arms the deadline.
     */
    var timeout = TIMEOUT_MS

    var callback: Consumer<Ret>? = null

    private var bluetoothAddress: String? = null

    /**
     * Kept between attempts so that a retry can resend the same packet with no arguments.
     * `destroy` leaves them in place.
     */
    private var writeService: UUID? = null
    private var writeCharacters: UUID? = null
    private var transportData: ByteArray? = null

    // 记录最后一次错误码
    private var lastErrorCode: Int = REQUEST_SUCCESS

    /**
     * Runs on the main thread when the deadline passes. `lastErrorCode` is the code from the most
     * recent write response, or 0 if none arrived.
     */
    private fun onPostTimeout() {
        TGLog.i(TAG, "[post] timeout after $timeout ms")
        destroy()
        callback?.accept(
            Ret.error(
                6, "send timeout (internal error = $lastErrorCode)"
            )
        )
    }

    /**
     * 销毁
     */
    fun destroy() {
        TGLog.i(TAG, "[destroy] ")
        // Clearing the flag before removing the callbacks means a response already queued on
        // `handler` is still ignored when it runs.
        started = false
        timeoutHandler.removeCallbacksAndMessages(null)
        retryHandler.removeCallbacksAndMessages(null)
    }

    fun post(
        bindingConfiguration: String,
        writeService: UUID,
        writeCharacters: UUID,
        bluetoothAddress: String,
        consumer: Consumer<Ret>?
    ) {
        // 停止之前的任务
        destroy()

        // Set before the responses can arrive, since they are dropped while it is false.
        started = true

        TGLog.i(TAG, "[post] address = $bluetoothAddress")
        TGLog.i(TAG, "[post] service = $writeService")
        TGLog.i(TAG, "[post] character = $writeCharacters")

        // Every field comes from the configuration string. `userId` is converted to an `Int`
        // because it fills exactly four bytes of the packet.
        val wifiName = DeviceBindingConfigurationParser.bindWiFiName(bindingConfiguration)
        val wifiPassword = DeviceBindingConfigurationParser.bindWiFiPassword(bindingConfiguration)
        val userId = DeviceBindingConfigurationParser.bindUserId(bindingConfiguration).toInt()
        val bindToken = DeviceBindingConfigurationParser.bindToken(bindingConfiguration)

        TGLog.i(TAG, "[post] wifiName = $wifiName")
        TGLog.i(TAG, "[post] wifiPwd = ${if (TextUtils.isEmpty(wifiPassword)) "" else "******"}")
        TGLog.i(TAG, "[post] userId = $userId")
        TGLog.i(TAG, "[post] bindingToken = ${if (TextUtils.isEmpty(bindToken)) "" else "******"}")

        val data = buildCommandPacket(wifiName, wifiPassword, userId, bindToken)
        TGLog.i(TAG, "[post] data.size = ${data.size}")

        // Replaced on each `post`. The previous run's callback is not notified.
        this.callback = consumer

        // Armed before the first send, so even an attempt that `postInternal` rejects for missing
        // data ends in a timeout report.
        timeoutHandler.postDelayed({
            onPostTimeout()
        }, timeout)

        // 开始发送数据
        this.bluetoothAddress = bluetoothAddress
        this.writeService = writeService
        this.writeCharacters = writeCharacters
        this.transportData = data

        postInternal()
    }

    private fun buildCommandPacket(
        ssid: String, pwd: String, userId: Int, bindToken: String
    ): ByteArray {
        val msg = IOCtrlMsg(COMMAND_SET_WIFI, buildBindingContent(ssid, pwd, userId, bindToken))
        val msgHeader = IOCtrlHeaderMsg.parseContent(msg.ioType, msg.ioCtrlBufSize)
        // Sized to hold the header exactly, followed by the body; `array()` returns the whole
        // backing array.
        val buffer: ByteBuffer = ByteBuffer.allocate(msg.ioCtrlBufSize + msgHeader.size)
        buffer.put(msgHeader)
        buffer.put(msg.ioCtrlBuf)
        return buffer.array()
    }

    private fun buildBindingContent(
        ssid: String, pwd: String, userId: Int, bindToken: String
    ): ByteArray {
        // Fixed 244-byte layout: SSID at 0–63, password at 64–127, user id at 128–131, token at
        // 132–179, zeros at 180–243. Shorter strings are zero-padded within their block.
        val content = ByteArray(244)

        // 封装内容
        try {
            // `toByteArray()` encodes as UTF-8. A value longer than its block makes `arraycopy`
            // throw; the catch logs it, and the partly filled array is still returned.
            val ssidBuffer = ssid.toByteArray()
            val ssidBlock = ByteArray(64)
            System.arraycopy(ssidBuffer, 0, ssidBlock, 0, ssidBuffer.size)
            Arrays.fill(ssidBlock, ssidBuffer.size, 64, 0)
            System.arraycopy(ssidBlock, 0, content, 0, 64)

            val pwdBuffer = pwd.toByteArray()
            val pwdBlock = ByteArray(64)
            System.arraycopy(pwdBuffer, 0, pwdBlock, 0, pwdBuffer.size)
            Arrays.fill(pwdBlock, pwdBuffer.size, 64, 0)
            System.arraycopy(pwdBlock, 0, content, 64, 64)

            // Little-endian four bytes. For example, user id 1 is written as 01 00 00 00 at offset
            // 128.
            val userBuffer = Packet.intToByteArray_Little(userId)
            System.arraycopy(userBuffer, 0, content, 128, 4)

            val tokenBuffer = bindToken.toByteArray()
            val tokenBlock = ByteArray(48)
            System.arraycopy(tokenBuffer, 0, tokenBlock, 0, tokenBuffer.size)
            Arrays.fill(tokenBlock, tokenBuffer.size, 48, 0)
            System.arraycopy(tokenBlock, 0, content, 132, 48)
        } catch (e: Throwable) {
            TGLog.e(TAG, "[parseBindingContent] error: $e")
        }

        return content
    }


    private fun postInternal() {
        TGLog.i(TAG, "[postInternal] ...")

        // Each guard returns without scheduling anything, so the run then ends only through the
        // deadline.
        if (TextUtils.isEmpty(bluetoothAddress)) {
            TGLog.i(TAG, "[postInternal] |____ empty address.")
            return
        }

        if (writeService == null) {
            TGLog.i(TAG, "[postInternal] |____ empty service.")
            return
        }

        if (writeCharacters == null) {
            TGLog.i(TAG, "[postInternal] |____ empty characters.")
            return
        }

        if (transportData == null) {
            TGLog.i(TAG, "[postInternal] |____ empty transport data.")
            return
        }

        // Both requests go out back to back and complete asynchronously. Whichever reports success
        // first wins, and the later response is dropped because `destroy` has cleared `started`.
        client.read(bluetoothAddress, writeService, writeCharacters, readResponse)

        client.write(
            bluetoothAddress,
            writeService,
            writeCharacters,
            transportData,
            writeResponse
        )

        TGLog.i(TAG, "[postInternal] |____ read & write request sent.")
    }

    /**
     * Read failures, null data and other command codes are only logged. A read never triggers a
     * retry and never reports an error.
     */
    private val readResponse = BleReadResponse { code, data ->
        handler.post {
            TGLog.i(TAG, "[BleReadResponse] code = $code")
            if (!started) {
                TGLog.i(TAG, "[BleReadResponse] |____ not started, ignore.")
                return@post
            }

            if (code == REQUEST_SUCCESS) {
                TGLog.i(TAG, "[BleReadResponse] |____ success.")
                if (data != null) {
                    TGLog.i(TAG, "[BleReadResponse]     |____ bytes.length = ${data.size}")

                    // -1 cannot equal the reply command, so a parse failure counts as not
                    // matching. The `and 0xFFFF` keeps the short unsigned, so the bytes 0x07, 0x80
                    // give 32775 rather than a negative value.
                    var commandCode = -1
                    try {
                        // Only read data whose command code is COMMAND_BLE_RESP counts as success.
                        commandCode = Packet.byteArrayToShort_Little(data, 0).toInt() and 0xFFFF
                        TGLog.i(TAG, "[BleReadResponse]     |____ receive command = $commandCode")
                    } catch (tr: Throwable) {
                        TGLog.i(TAG, "[BleReadResponse]     |____ parse failed = $tr")
                    }

                    if (commandCode == COMMAND_BLE_RESP) {
                        TGLog.i(TAG, "[BleReadResponse]         |____ got COMMAND_BLE_RESP")
                        callback?.accept(Ret.success())
                        destroy()
                    } else {
                        TGLog.i(TAG, "[BleReadResponse]         |____ not COMMAND_BLE_RESP, ignore")
                    }
                } else {
                    TGLog.i(TAG, "[BleReadResponse]     |____ bytes empty")
                }
            } else {
                TGLog.i(TAG, "[BleReadResponse] |____ Failed.")
            }
        }
    }

    /**
     * A write succeeds or fails on its own, independent of the read. Only this response updates
     * `lastErrorCode` and schedules retries.
     */
    private val writeResponse = BleWriteResponse { code ->
        handler.post {
            TGLog.i(TAG, "[BleWriteResponse] code = $code")
            if (!started) {
                TGLog.i(TAG, "[BleWriteResponse] |____ not started, ignore.")
                return@post
            }


            // Stored even on success, for use in the timeout message.
            lastErrorCode = code
            if (code == REQUEST_SUCCESS) {
                TGLog.i(TAG, "[BleWriteResponse] |____ success.")
                callback?.accept(Ret.success())
                destroy()
            } else {
                TGLog.i(TAG, "[BleWriteResponse] |____ failed, retry in $RETRY_DELAY_MS ms")
                retryHandler.removeCallbacksAndMessages(null)
                // Removing pending retries first keeps at most one retry queued. A retry calls
                // `postInternal`, which issues both a read and a write again.
                retryHandler.postDelayed({
                    // 仍在进行中则重新发送
                    if (started) {
                        postInternal()
                    } else {
                        TGLog.i(TAG, "[BleWriteResponse] |____ not started, no more attempt.")
                    }
                }, RETRY_DELAY_MS)
            }
        }
    }
}
