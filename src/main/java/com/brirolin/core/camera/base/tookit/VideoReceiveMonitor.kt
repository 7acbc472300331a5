/*
 * Watches the incoming video frames of one device and reports on them through logs, console events
 * and statistics records. Each call to update counts the frame, checks its sequence number for
 * gaps and its timestamp against wall-clock arrival, flags long gaps between AVC or HEVC key
 * frames, and reports the first key frame once. launch starts a main-looper loop in which
 * reportFps runs every ten seconds. Each run turns the windowed frame and byte counters filled by
 * update into a frame rate and bitrate, resets those counters and schedules itself again. cancel
 * stops the loop and clears the first-frame flag and running totals, which avgFps and avgBitrate
 * read.
 */
package com.brirolin.core.camera.base.tookit

import android.os.Handler
import android.os.Looper
import com.brirolin.base.toolkit.asTime
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames

class VideoReceiveMonitor(private val deviceId: String) {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Start of the current frame-rate window. It stays 0 until the first reportFps run, so that
     * run only opens the window and reports nothing.
     */
    private var fpsWindowStart = 0L
    /**
     * Frames and bytes counted in the current window. update adds to both; reportFps clears
     * frameCount on every report, but clears byteCount only when it reports a bitrate.
     */
    private var frameCount = 0L
    private var byteCount = 0L
    private var firstFrameReceived = false
    private var lastStatsCheckTime = 0L
    /**
     * Set by the first counted frame and reset by reportFps each time at least 10 seconds of
     * bitrate have been reported.
     */
    private var bitrateWindowStart = 0L
    /**
     * A value of 0 means no frame has been seen yet, so the gap check is skipped for the frame
     * that follows a frame whose sequence number was 0.
     */
    private var lastSeqno: Long = 0L
    private var lastTimestamp = 0L
    private var lastArrivalTime = 0L
    /**
     * Running totals since startTime for avgFps and avgBitrate. Only cancel clears them.
     */
    private var totalFrameCount = 0L
    private var totalByteCount = 0L
    private var startTime = 0L
    /**
     * Timestamp of the last AVC or HEVC key frame; 0 means none has been seen yet.
     */
    private var lastKeyFrameTimestamp = 0
    /**
     * Limits drop statistics to at most one record per second.
     */
    private var lastDropAlertTime: Long = 0

    fun update(
        nCodecId: Int,
        isPlayback: Int,
        seqno: Int,
        timestampOfCurrentFrame: Int,
        subType: Int,
        avFrames: AVFrames,
        startLiveShowTime: Long
    ) {
        // Only subType 0 frames are counted and checked. Other subtypes skip straight to the
        // first-frame check.
        if (subType == 0) {
            try {
                frameCount += 1
                checkFrameDrop(seqno)
                checkTimestamp(timestampOfCurrentFrame)
                byteCount += avFrames.data.size.toLong()
                if (bitrateWindowStart == 0L) {
                    bitrateWindowStart = System.currentTimeMillis()
                }
                if (startTime == 0L) startTime = System.currentTimeMillis()
                totalFrameCount += 1
                totalByteCount += avFrames.data.size.toLong()
            } catch (t: Throwable) {
                // A failure while counting abandons the whole call, so the key-frame and
                // first-frame checks are also skipped for this frame.
                return
            }
        }
        try {
            if (subType == 0) {
                if (avFrames.isKeyFrame) {
                    // 78 = AVC, 80 = HEVC
                    if (avFrames.mediaCodec == 78 || avFrames.mediaCodec == 80) {
                        if (lastKeyFrameTimestamp != 0) {
                            // The message treats timestamps as milliseconds. For example, key
                            // frames at 1000 and 10000 give diff 9000, which is above 8000, and
                            // integer division reports 9 seconds.
                            val diff = timestampOfCurrentFrame - lastKeyFrameTimestamp
                            val second = if (diff > 8000) {
                                "关键帧间隔较长：${diff / 1000} 秒 （参考值2～4秒）"
                            } else {
                                null
                            }

                            if (second != null) {
                                Statistics.create("client_media_monitor", "关键帧的间隔")
                                    .deviceId(deviceId)
                                    .ext(second)
                                    .enqueue()

                                TGLog.e("VideoMonitor_", "[1001001] $second")
                            }
                        }
                        // Updated on every AVC or HEVC key frame, whether or not a report was
                        // sent.
                        lastKeyFrameTimestamp = timestampOfCurrentFrame
                    }
                }
            }

            // The first frame is reported at most once per session, until cancel clears the flag.
            if (!firstFrameReceived) {
                // codec id 0 carries a UTC timestamp frame
                if (nCodecId != 0) {
                    // Only a key frame counts as the first frame; any earlier non-key frames are
                    // passed over.
                    if (avFrames.isKeyFrame) {
                        firstFrameReceived = true
                        TGLog.i(
                            "VideoMonitor_FIRST_I_FRAME",
                            "initial-key-frame: seqno = $seqno, size = ${avFrames.data.size}, time = $timestampOfCurrentFrame"
                        )

                        ConsoleEvents.enqueue(
                            ConsoleEvents.Level.INFO,
                            deviceId,
                            "video-initial-frame",
                            "$subType,$isPlayback,${avFrames.data.size} 字节, ${
                                when (nCodecId) {
                                    78 -> "AVC"
                                    80 -> "HEVC"
                                    79 -> "MJPEG"
                                    10 -> "IJPEG"
                                    else -> "Unknown ($nCodecId)"
                                }
                            }"
                        )

                        // Measured from the caller's start time. For example, 1500 ms exceeds
                        // 1000, so the "too long" warning is appended to the record.
                        val delta = System.currentTimeMillis() - startLiveShowTime
                        Statistics.create("client_media_monitor", "收到首帧视频")
                            .deviceId(deviceId)
                            .ext(
                                "${
                                    when (nCodecId) {
                                        78 -> "AVC"
                                        80 -> "HEVC"
                                        79 -> "MJPEG"
                                        10 -> "IJPEG"
                                        else -> "Unknown ($nCodecId)"
                                    }
                                }, ${avFrames.data.size / 1024} KB，发送出图指令后至收到首帧耗时 $delta 毫秒${
                                    if (delta < 1000L) "" else ", 收到首帧时间过长！一般要求1秒内，请关注设备是否出及时响应了request_iframe_ex回调、或确认是否网络因素！"
                                }"
                            )
                            .enqueue()

                    }
                } else if (timestampOfCurrentFrame > 0) {
                    // Sent for every codec-0 frame with a positive timestamp until the first key
                    // frame arrives. The timestamp is scaled by 1000 before asTime formats it.
                    ConsoleEvents.enqueue(
                        ConsoleEvents.Level.INFO,
                        deviceId,
                        "video-initial-utc-frame",
                        (timestampOfCurrentFrame * 1000L).asTime()
                    )
                }
            }

            if (System.currentTimeMillis() - lastStatsCheckTime > 10_000L) {
                lastStatsCheckTime = System.currentTimeMillis()
            }
        } catch (ignored: Throwable) {

        }
    }

    /**
     * Compares each sequence number with the previous one. For example, last 10 and current 13
     * gives 2 lost frames. The console broadcast fires on any non-consecutive number, so a
     * repeated number gives -1 and a backward jump gives a negative count.
     */
    fun checkFrameDrop(seqno: Int) {
        if (lastSeqno != 0L) {
            if (System.currentTimeMillis() - lastDropAlertTime > 1_000L) {
                if (seqno > lastSeqno + 1) {
                    Statistics.create("client_media_monitor", "视频发生丢帧")
                        .deviceId(deviceId)
                        .ext(
                            "丢失了 ${seqno - (lastSeqno + 1)} 个视频帧。当前帧号 $seqno，上一帧号 $lastSeqno"
                        )
                        .enqueue()

                    lastDropAlertTime = System.currentTimeMillis()
                }
            }

            val frameIntervals = seqno - (lastSeqno + 1)
            if (frameIntervals != 0L) {
                TGLog.i("VideoMonitor_DROP", frameIntervals.toString())

                ConsoleEvents.broadcast(
                    ConsoleEvents.Level.NOTICE,
                    deviceId,
                    "video-frame-dropped",
                    frameIntervals.toString()
                )
            }
        }
        // Always stored, so the next frame is compared with this one even after a gap or a
        // backward jump.
        lastSeqno = seqno.toLong()
    }

    /**
     * Compares the spacing of stream timestamps with the wall-clock spacing of arrivals. For
     * example, frames 40 apart arriving 350 ms apart give 310, which is at least 300, so a timeout
     * is logged.
     */
    fun checkTimestamp(timestamp: Int) {
        val now = System.currentTimeMillis()
        if (lastTimestamp > 0) {
            if (lastTimestamp > 0) {
                val arrivalInterval = now - lastArrivalTime
                val frameInterval: Long = timestamp - lastTimestamp
                if (frameInterval <= 0) {
                    TGLog.i(
                        "VideoMonitor_WRONG_TS",
                        "${timestamp},${lastTimestamp},$frameInterval"
                    )
                }
                if (arrivalInterval - frameInterval >= 300L) {
                    TGLog.i("VideoMonitor_TIMEOUT", "$arrivalInterval,$frameInterval")
                }
            }
        }
        lastArrivalTime = now
        lastTimestamp = timestamp.toLong()
    }

    /**
     * Clears only the pending reports and the session totals. Window counters, lastSeqno and the
     * timestamp state carry over into the next session.
     */
    fun cancel() {
        mainHandler.removeCallbacksAndMessages(null)
        firstFrameReceived = false
        totalFrameCount = 0
        totalByteCount = 0
        startTime = 0
    }

    /**
     * Removing callbacks first keeps at most one report pending, even if launch is called
     * repeatedly. reportFps calls launch again, which forms the ten-second loop.
     */
    fun launch() {
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({ reportFps() }, 10_000)
    }

    /**
     * Counts frames per second since the first counted frame. For example, 300 frames over 25 s
     * gives 12; the result is 0 before any frame.
     */
    fun avgFps(): Int {
        if (startTime != 0L && totalFrameCount != 0L) {
            val duration = (System.currentTimeMillis() - startTime) / 1000.0
            if (duration > 0) {
                return (totalFrameCount / duration).toInt()
            }
            return 0
        }
        return 0
    }

    /**
     * Returns KB/s since the first counted frame. For example, 2,560,000 bytes over 10 s gives
     * 250.
     */
    fun avgBitrate(): Int {
        if (startTime != 0L && totalByteCount != 0L) {
            val duration = (System.currentTimeMillis() - startTime) / 1000.0
            if (duration <= 0) {
                return 0
            } else if (duration > 0) {
                return (totalByteCount / duration / 1024).toInt()
            }
            return 0
        }
        return 0
    }

    /**
     * Because the first run only opens the window at the end, the first rate is reported on the
     * second run, about 20 s after launch.
     */
    private fun reportFps() {
        try {
            if (fpsWindowStart > 0) {
                val elapsed = (System.currentTimeMillis() - fpsWindowStart) * 1.0 / 1000

                // If less than a second has passed, nothing is reported and the counters carry
                // over to the next run.
                if (elapsed >= 1.0) {
                    val lFps = frameCount * 1.0 / elapsed
                    var fps = Math.round(lFps)
                    String.format("%.2f", lFps)

                    TGLog.i("VideoMonitor_FPS", "$fps")
                    // A window with no frames reports fps 0, which selects the "no video data"
                    // message below.
                    if (frameCount < 1) {
                        ConsoleEvents.broadcast(
                            ConsoleEvents.Level.NOTICE,
                            deviceId,
                            "video-avg-fps",
                            "未收到任何视频帧"
                        )
                        fps = 0L
                    } else {
                        ConsoleEvents.broadcast(
                            ConsoleEvents.Level.INFO,
                            deviceId,
                            "video-avg-fps",
                            "$fps"
                        )
                    }

                    var bitrateStr = ""
                    val bitrateWindowDuration = (System.currentTimeMillis() - bitrateWindowStart) * 1.0 / 1000
                    // Until 10 s of bitrate window have passed, bitrateStr stays empty and
                    // byteCount keeps accumulating.
                    if (bitrateWindowStart > 0 && bitrateWindowDuration >= 10.0) {
                        // For example, 1,536,000 bytes over 10 s gives 150 KB/s.
                        val bitRate = Math.round(byteCount * 1.0 / bitrateWindowDuration / 1024)
                        bitrateWindowStart = System.currentTimeMillis()
                        byteCount = 0L
                        bitrateStr = "，码率 $bitRate KB/s"
                    }

                    // A frame rate below 6 adds a low-frame-rate note to the record.
                    val ext = if (fps == 0L) {
                        "${elapsed.toInt()} 秒没收到视频数据！"
                    } else {
                        "帧率 ${fps}（参考值是12）  $bitrateStr${if (fps < 6) "，帧率太低会导致播放卡" else ""}"
                    }

                    Statistics.create("client_media_monitor", "视频数据统计")
                        .deviceId(deviceId)
                        .ext(ext)
                        .enqueue()

                    frameCount = 0L
                    fpsWindowStart = System.currentTimeMillis()
                }
            }
        } catch (t: Throwable) {
            TGLog.e("VideoMonitor_FPS", t)
        }
        // Opens the window on the first run, or after an exception before the window could be set.
        if (fpsWindowStart == 0L) fpsWindowStart = System.currentTimeMillis()
        launch()
    }
}
