/*
 * Watches the audio frames of one device. Each frame passed to update adds to frameCount, has its
 * timestamp compared with the previous frame's and, if it is the first frame with a nonzero codec
 * id, triggers a one-off report. Separately, launch posts reportFps to the main-thread handler
 * every 12 seconds. reportFps turns frameCount into an average rate, sends it to ConsoleEvents and
 * Statistics, resets the count and calls launch again, so the cycle repeats until cancel removes
 * the pending callback.
 */
package com.brirolin.core.camera.base.tookit

import android.os.Handler
import android.os.Looper

import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.appcommon.android.TGLog

/**
 * 音频数据接收监控
 */
class AudioReceiveMonitor(private val deviceId: String) {
    /**
     * Bound to the main looper, so reportFps always runs on the main thread; at most one report is
     * pending, because launch clears the queue before posting.
     */
    private val handler = Handler(Looper.getMainLooper())


    /*-------- 数据帧间隔 --------*/

    private var lastArrivalTime: Long = 0

    /**
     * Zero means no frame has been seen, so the first frame only records its values and is not
     * compared.
     */
    private var lastTimestamp: Long = 0


    /*-------- 设备的帧率统计 --------*/

    private var statsStartTime = 0L

    /**
     * Shared by update, which increments it, and reportFps, which sets it back to zero after each
     * report.
     */
    private var frameCount = 0L

    /**
     * Both gaps are treated as milliseconds. Example: frames arriving 260 ms apart with timestamps
     * 40 apart give 260 - 40 = 220, which is at least 200 and logs a timeout. A timestamp not
     * greater than the last one logs a wrong-timestamp line. Both cases only log.
     */
    private fun checkTimestamp(timestamp: Int) {

        // 时间戳是否在连续增加，是否间隔符合预期。

        val currentTime = System.currentTimeMillis()

        if (lastTimestamp <= 0) {
            // 初始化参数
        } else if (lastTimestamp > 0) {

            // 到达本地的间隔
            val dur1 = currentTime - lastArrivalTime
            // 时间戳的间隔
            val dur2 = timestamp - lastTimestamp

            if (dur2 <= 0) {
                TGLog.i("AudioReceiveMonitor_WRONG_TS", "$timestamp,${lastTimestamp},${dur2}")
            }

            // 到达间隔比时间戳间隔多出 200ms 及以上，视为超时
            if (dur1 - dur2 >= 200) {
                TGLog.i("AudioReceiveMonitor_TIMEOUT", "$dur1,$dur2")
            }
        }
        // Stored on every call, including the first, so the next frame is measured against this
        // one.
        lastArrivalTime = currentTime
        lastTimestamp = timestamp.toLong()
    }


    /**
     * 音频帧率统计
     */
    private fun reportFps(thiz: AudioReceiveMonitor) {

        // 统计周期内的平均帧率
        try {
            // The first run after launch finds statsStartTime at zero and only starts the period
            // further down, so the first average arrives one interval later.
            if (thiz.statsStartTime > 0) {
                val durationFps = System.currentTimeMillis() - thiz.statsStartTime
                val totalSecond = durationFps * 1.0 / 1000

                // At least one second must have passed, so the divisor is never below 1. Example:
                // 300 frames over 12.0 s give 25; 130 frames give 10.8, rounded to 11, which is
                // under 12 and adds the stutter note.
                if (totalSecond >= 1) {
                    val fps = thiz.frameCount * 1.0 / totalSecond
                    var result = Math.round(fps)
                    TGLog.i("AudioReceiveMonitor_FPS", result.toString())

                    if (thiz.frameCount < 1) {
                        // 一定时间内都没收到帧回调，不算。
                        result = 0
                        // 广播提示
                        ConsoleEvents.broadcast(
                            ConsoleEvents.Level.NOTICE,
                            thiz.deviceId,
                            ConsoleEvents.EVENT_AUDIO_AVG_FPS,
                            "未收到任何音频帧"
                        )
                    } else {
                        // 触发事件
                        ConsoleEvents.broadcast(
                            ConsoleEvents.Level.INFO,
                            thiz.deviceId,
                            ConsoleEvents.EVENT_AUDIO_AVG_FPS,
                            result.toString()
                        )
                    }

                    // 重置数据
                    thiz.frameCount = 0
                    thiz.statsStartTime = System.currentTimeMillis()

                    val info = if (result == 0L) {
                        "过去${totalSecond}秒，没收到音频数据！这会导致音频无法播放！"
                    } else {
                        "帧率${result}（参考值是25）${if (result < 12) "，会导致音频播放卡顿。" else ""}"

                    }
                    Statistics.create("client_media_monitor", "音频数据统计").deviceId(thiz.deviceId)
                        .ext(info).enqueue()
                }
            }
        } catch (_: Throwable) {
        }

        if (thiz.statsStartTime == 0L) {
            thiz.statsStartTime = System.currentTimeMillis()
        }

        // Reached even when the report above threw, so the next run is still scheduled.
        thiz.launch()
    }

    fun cancel() {
        handler.removeCallbacksAndMessages(null)
        // Reset so that, after a restart, the next frame with a nonzero codec id is reported as a
        // first frame again.
        firstFrameReceived = false
    }

    fun launch() {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            {
                reportFps(this)
            },
            LAUNCH_DURATION
        )
    }

    private var firstFrameReceived = false
    private var lastResetTime: Long = 0

    // 接收到的数据流，值的统计
    fun update(
        nCodecId: Int,
        timestampOfCurrentFrame: Int,
        dataSize: Int,
        frameType: Int,
    ) {
        try {
            frameCount++

            checkTimestamp(timestampOfCurrentFrame)

            if (firstFrameReceived == false && nCodecId != 0) {
                firstFrameReceived = true

                TGLog.i(
                    "AudioReceiveMonitor_FIRST_AUDIO_FRAME",
                    "initial-frame: time = $timestampOfCurrentFrame"
                )

                var decodeInfo = "Unknown Codec ${nCodecId.toString(16)}"
                // Only the low 16 bits of the codec id are compared; any other value is shown in
                // hex, for example 0x8B becomes Unknown Codec 8b.
                if (nCodecId.toShort() == 0x8A.toShort()) {
                    decodeInfo = "G711A"
                }
                if (nCodecId.toShort() == 0x88.toShort()) {
                    decodeInfo = "AAC"
                }
                ConsoleEvents.enqueue(
                    ConsoleEvents.Level.INFO,
                    deviceId,
                    ConsoleEvents.EVENT_AUDIO_INITIAL_FRAME,
                    "${dataSize} 字节, $decodeInfo"
                )

                Statistics.create("client_media_monitor", "收到首帧音频")
                    .deviceId(deviceId)
                    .ext("$decodeInfo, $dataSize 字节, ${if (frameType == 10) "16K 采样率" else "8K 采样率"}")
                    .enqueue()
            }

            val currentTime = System.currentTimeMillis() // 获取当前时间
            if (currentTime - lastResetTime > 10000) { // 10秒 = 10000毫秒
                lastResetTime = currentTime
            }
        } catch (_: Throwable) {
        }
    }


    companion object {
        private const val LAUNCH_DURATION = 12000L
    }
}
