package com.brirolin.core.camera.base.tookit

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.appcommon.android.TGLog
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.Socket
import kotlin.concurrent.thread

class PeerServerLogging(
    private val deviceId: String,
    private val serverStr: String,
    private val peerId: String,
) {

    companion object {
        /**
         * This flag is shared by every instance, and start() and stop() return at once while it is
         * false, so it must be set before start() for any connection to be made.
         */
        private var enabled = false

        var ENABLE: Boolean
            get() = enabled
            set(value) {
                enabled = value
            }
    }

    private var client: LoggingListeningClient? = null

    fun start() {
        if (!enabled) return
        try {
            TGLog.i(
                "PeerServerLogging_",
                "[start] deviceId = $deviceId, serverStr = $serverStr, peerId = $peerId"
            )

            // This only clears the old client's running flag, so its thread keeps blocking in
            // readLine until the next line arrives or the socket closes, and it drops that line.
            client?.stop()

            var serverIp = if (serverStr.contains(",")) {
                serverStr.split(",").let {
                    if (it.size >= 1) it[0] else serverStr
                }
            } else {
                serverStr
            }
            serverIp = serverIp.replace("tcp://", "")

            if (serverIp.contains(":")) {
                serverIp = serverIp.split(":")[0]
            }

            // Only the first peer id is listened for, so "A,B" sends just "A".
            val pid = if (peerId.contains(",")) {
                peerId.split(",").let {
                    if (it.isNotEmpty()) it[0] else peerId
                }
            } else {
                peerId
            }

            ConsoleEvents.enqueue(
                ConsoleEvents.Level.NOTICE,
                deviceId,
                "p2p_server_logging",
                "开始监听 P2PID=$pid"
            )

            client = LoggingListeningClient(
                deviceId = deviceId,
                serverIp = serverIp,
                p2pId = pid,
                serverPort = 18082 // 服务器唤醒日志端口
            )
            client?.startClient()
        } catch (t: Throwable) {
            TGLog.i(
                "PeerServerLogging_",
                "[start] ERR = $t"
            )
        }
    }

    fun stop() {
        if (!enabled) return
        ConsoleEvents.enqueue(
            ConsoleEvents.Level.NOTICE,
            deviceId,
            "p2p_server_logging",
            "结束监听"
        )
        TGLog.i(
            "PeerServerLogging_",
            "[stop] "
        )
        // The safe call makes stop() before any start() a no-op apart from the event and log
        // above.
        client?.stop()
    }

    class LoggingListeningClient(
        private val deviceId: String,
        private val serverIp: String,
        private val p2pId: String,
        private val serverPort: Int
    ) {
        private var socket: Socket? = null
        private var reader: BufferedReader? = null
        private var writer: BufferedWriter? = null
        /**
         * stop() clears this flag, the read loop checks it before each read, and handleLine checks
         * it again, so lines read after stop() are discarded.
         */
        private var running = false

        fun startClient() {
            running = true
            // Connecting, the handshake and reading all run on a new thread, so startClient
            // returns at once and connection errors only reach the log.
            thread {
                try {
                    socket = Socket(serverIp, serverPort)
                    reader = BufferedReader(InputStreamReader(socket?.getInputStream()))
                    writer = BufferedWriter(OutputStreamWriter({ socket?.getOutputStream() }.invoke()))

                    // The handshake is the peer id as one newline-terminated line, written and
                    // flushed before any log line is read.
                    val message = p2pId + "\n"
                    writer?.write(message)
                    writer?.flush()

                    while (running) {
                        val line = reader?.readLine()
                        if (line != null) {
                            handleLine(line)
                        } else {
                            // connection closed by the server
                            break
                        }
                    }
                } catch (t: Throwable) {
                    TGLog.i(
                        "PeerServerLogging_",
                        "[LoggingListeningClient] ERROR: $t"
                    )
                } finally {
                    // Resources are closed in the order reader, writer, socket, and any error
                    // while closing is ignored so the thread ends quietly.
                    try {
                        reader?.close()
                        writer?.close()
                        socket?.close()
                    } catch (_: Throwable) {
                    }
                }
            }
        }

        fun stop() {
            running = false
        }

        private fun handleLine(line: String) {
            if (!running) return

            // A line that is not valid JSON leaves this null and is dropped without being logged.
            var logObj: EventLog? = null
            try {
                logObj = Gson().fromJson(line, EventLog::class.java)
            } catch (_: Throwable) {
            }

            // Gson returns null for an empty line, so blank lines are skipped here too.
            if (logObj != null) {
                ConsoleEvents.enqueue(
                    ConsoleEvents.Level.INFO,
                    deviceId,
                    "p2p_server_logging",
                    "类型=${logObj.eventType}， 详情=${logObj.logContent}"
                )

                // Each parsed line also enqueues one statistics record, which carries only the log
                // content.
                Statistics
                    .create("client_device_connect", "设备连接细节")
                    .deviceId(deviceId)
                    .ext("服务器返回的唤醒日志：${logObj.logContent}")
                    .enqueue()
            }
        }
    }

    /**
     * SerializedName maps the snake_case JSON keys onto these fields, and handleLine reads
     * eventType and logContent.
     */
    data class EventLog(
        @SerializedName("p2pid")
        val p2pid: String? = "",
        @SerializedName("timestamp")
        val timestamp: Long? = 0L,
        @SerializedName("event_type")
        val eventType: String? = "",
        @SerializedName("log_content")
        val logContent: String? = "",
    )
}
