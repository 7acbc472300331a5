/*
 * Measures command round-trip time to a connected device by timing one device-switch query per
 * second on the main looper, then reports statistics. startPinging resets the shared counters and
 * schedules pingRunnable. Each run sends one query and schedules itself again until 60 queries
 * have gone out. The next run builds the report, adds the device signal level if that query
 * succeeds, and passes the text to onPingComplete. sendPing callbacks add samples or count
 * failures in the fields that buildReport reads. stopPinging drops pending runs, and a disconnect
 * ends the session with a not-connected message.
 */
package com.brirolin.core.universal.instructions

import android.os.Handler
import android.os.Looper
import com.brirolin.core.device.facade.DeviceFacade

/**
 * <p>
 * ping device
 *</p>
 */
class DevicePing(
    private val deviceFacade: DeviceFacade,
    private val callback: PingCallback
) {

    companion object {
        const val DELAY = 1000L
        const val TOTAL_ATTEMPTS = 60
    }

    /**
     * Holds one round-trip time in milliseconds for each successful reply, in arrival order.
     */
    private val rttSamples = mutableListOf<Long>()
    private val handler = Handler(Looper.getMainLooper())
    private var failureCount = 0
    private var pinging = false
    private var attemptCount = 0


    /**
     * With no disconnect, runs 1 to 60 each send a query about 1 s apart. Run 61, at about 61 s,
     * finds attemptCount equal to 60 and builds the report, so replies not yet back by then are
     * left out.
     */
    private val pingRunnable: Runnable = object : Runnable {
        override fun run() {
            // A disconnect mid-session ends it without statistics, and the samples gathered so far
            // are cleared only at the next start.
            if (!deviceFacade.connected()) {
                pinging = false
                callback.onPingComplete("设备未连接")
                return
            }

            if (attemptCount < TOTAL_ATTEMPTS) {
                sendPing()
                attemptCount++
                handler.postDelayed(this, DELAY)
            } else {
                val report = buildReport()
                // pinging stays true until this signal query answers, so startPinging calls made
                // in that window are ignored.
                SignalLevelInstruction(deviceFacade).current { resp ->
                    if (resp.success) {
                        val networkType =
                            when (resp.data?.networkType) {
                                0 -> "有线"
                                1 -> "WIFI"
                                2 -> "4G"
                                else -> "未知"
                            }
                        val newReport =
                            "$report\n" +
                                    "\n--------------\n通过指令查询到的[设备侧网络信号强度]：\n${resp.data?.signalLevel}% [${networkType}]\n--------------\n"
                        pinging = false
                        callback.onPingComplete(newReport)
                    } else {
                        pinging = false
                        callback.onPingComplete(report)
                    }
                }

            }
        }
    }

    fun sendPing() {
        // The start time is taken before the query is issued, so each sample covers the time from
        // issuing the query to its callback.
        val newStartTime = System.currentTimeMillis()
        BasicInstruction(deviceFacade).queryDeviceSwitch { resp ->
            if (resp.success) {
                val finish = System.currentTimeMillis()
                val rtt = finish - newStartTime
                rttSamples.add(rtt)
                callback.onPingEnd("RTT：$rtt 毫秒")
            } else {
                failureCount++
                callback.onPingEnd("获取设备响应时间失败")
            }
        }
    }

    fun startPinging() {
        if (pinging) {
            return // Avoid re-starting
        }

        if (!deviceFacade.connected()) {
            callback.onPingComplete("设备未连接")
            return
        }
        pinging = true
        failureCount = 0
        attemptCount = 0 // Reset attempt count
        rttSamples.clear()
        callback.onPingStart()
        // This removes every pending message on this handler, including a pingRunnable left from
        // an earlier session.
        handler.removeCallbacksAndMessages(null) // Clear any pending tasks
        handler.postDelayed(pingRunnable, DELAY) // Start first ping after DELAY milliseconds
    }

    fun stopPinging() {
        pinging = false
        handler.removeCallbacksAndMessages(null) // Stop all pending tasks
    }

    private fun buildReport(): String {
        // Returning here also keeps the success-rate division below from having a zero
        // denominator.
        if (rttSamples.isEmpty()) {
            return "没有可用的 RTT 数据。"
        }

        val avgRtt = rttSamples.average()
        val maxRtt = rttSamples.maxOrNull() ?: 0L
        val minRtt = rttSamples.minOrNull() ?: 0L
        // For samples 100, 120 and 140 ms, the average is 120, the jitter is 40, the variance is
        // 800/3 ≈ 266.7 and the std dev is ≈ 16. That counts as stable, low latency.
        val jitter = maxRtt - minRtt

        // This is the population variance, since it is divided by n and not n-1.
        val variance = rttSamples.sumOf { Math.pow((it - avgRtt).toDouble(), 2.0) }
        val stdDev = Math.sqrt(variance / rttSamples.size)

        return """
            
        共运行 ${rttSamples.size} 次指令交互，每次间隔 1 秒：        
        - 平均 RTT：${avgRtt.toInt()} 毫秒
        - 最大 RTT：${maxRtt.toInt()} 毫秒
        - 最小 RTT：${minRtt.toInt()} 毫秒
        - 抖动（最大-最小）：${jitter.toInt()} 毫秒
        - 标准差：${stdDev.toInt()} 毫秒
        - 成功率：${rttSamples.size * 100 / (rttSamples.size + failureCount)}%
        ${if (failureCount > 0) "注意：有 $failureCount 次请求失败!" else ""}
        
        ====================================
        结论:
        - ${
            when {
                stdDev < 50 -> "网络较稳定"
                stdDev < 100 -> "网络存在轻微抖动"
                else -> "网络抖动极大"
            }
        }
        - ${
            when {
                avgRtt < 150 -> "网络延迟较低"
                avgRtt < 200 -> "网络延迟一般"
                else -> "网络延迟较高"
            }
        }
        
        ====================================
        
        什么是 RTT？
        Round Trip Time 是指从发送请求到收到响应的时间，通常用于衡量网络延迟和稳定性.
        以下是 SDK 内置的分析依据，经验值，仅供参考：
        - 平均 RTT < 150 毫秒：网络延迟较低
        - 平均 RTT 150-200 毫秒：网络延迟一般
        - 平均 RTT > 200 毫秒：网络延迟较高
        - 标准差 < 50 毫秒：网络比较较稳定
        - 标准差 50-100 毫秒：网络存在轻微抖动
        - 标准差 > 100 毫秒：网络抖动极大-容易导致视频卡顿、音频断续等问题。        
        
        """.trimIndent()
    }
}
