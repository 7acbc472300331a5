/*
 * Sits between a frame producer and the player, holding video frames back until enough of them
 * cover a target time span, then releasing them on a dedicated thread paced by their timestamps.
 * The producer calls enqueue, and a background DispatchThread takes frames from a shared
 * LinkedBlockingQueue. It reports buffering start and end through onFrameBuffering and delivers
 * frames through onFrameReady. The span to buffer is converted into a frame count from the
 * measured frame interval. In AUTO mode the span grows when the queue runs dry and shrinks when
 * frames pile up. launch must run before frames are queued, and destroy stops the thread and
 * resets state.
 */
package com.brirolin.core.buffering

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.address
import com.brirolin.core.camera.base.tookit.ConsoleEvents
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import java.util.concurrent.LinkedBlockingQueue

/**
 * Buffers video frames before dispatching them; the number of buffered frames is derived from
 * the configured buffering threshold and the measured frame interval.
 */
class VideoBuffering(private val deviceId: String) {

    /**
     * Value of address() captured once in init and put into every log line so that several
     * instances can be told apart.
     */
    private val addressTag: String

    /**
     * Set from the mode in init, so it is false only for OFF. When false, enqueue forwards frames
     * at once and launch and destroy do nothing.
     */
    var enable: Boolean = true

    // dispatch enable
    @Volatile private var dispatching = false

    // dispatch thread
    private var dispatchThread: DispatchThread? = null

    // frame buffering queue
    private val frameQueue = LinkedBlockingQueue<AVFrames>()

    // frames dispatch callback
    var onFrameReady: Consumer<AVFrames>? = null

    // data player buffering callback
    var onFrameBuffering: Consumer<Boolean>? = null

    // timestamp of the first frame, used to measure the frame interval
    private var firstFrameTimestamp: Long

    // os time of the last buffering statistics report
    private var lastBufferStatsTime: Long

    // timestamp of the last frame passed through while buffering is off on start
    private var offOnStartLastTimestamp: Long

    /**
     * Sum of the timestamp gaps between frames passed straight through during the off-on-start
     * window. launch and destroy reset it to 0, which reopens the window.
     */
    private var dispatchedDuration: Long

    /**
     * Target buffered span in timestamp units. It starts at threshold in FIXED mode and at
     * minAdaptiveThreshold otherwise, and only AUTO mode changes it later.
     */
    private var bufferThreshold: Long

    private val mode: BufferMode

    /**
     * -1 means not yet measured. It is written by the producer thread in enqueue and by the
     * dispatch thread when re-estimating, hence volatile.
     */
    @Volatile private var frameInterval = -1L

    /**
     * Number of queued frames the dispatch thread waits for before playing. While it is 0 the
     * buffering loop spins without progress.
     */
    @Volatile private var requiredBufferingSize = 0L

    /**
     * Time spent in each buffering wait, collected by the dispatch thread and averaged into a
     * statistics report.
     */
    private val bufferingCosts = ArrayList<Long>()

    init {
        mode = VideoBufferingConfigure.mode
        bufferThreshold = if (mode == BufferMode.FIXED)  {
            VideoBufferingConfigure.threshold
        } else {
            VideoBufferingConfigure.minAdaptiveThreshold
        }
        firstFrameTimestamp = 0
        lastBufferStatsTime = 0
        dispatchedDuration = 0
        offOnStartLastTimestamp = 0
        enable = mode != BufferMode.OFF
        addressTag = address()
        TGLog.i(TAG, "[$addressTag][$addressTag][init] ${VideoBufferingConfigure.mode} $bufferThreshold")
        ConsoleEvents.enqueue(
            ConsoleEvents.Level.DEBUG, "","video-buffering-init",
            "${VideoBufferingConfigure.mode} $bufferThreshold"
        )
        // This check runs after the init logging and also applies when the mode is OFF, so a
        // non-positive starting threshold makes construction throw in every mode.
        if (bufferThreshold <= 0) {
            throw IllegalArgumentException("threshold configure error with \"threshold\" = $bufferThreshold")
        }
    }

    /**
     * Integer division turns the time target into a frame count. For example, a threshold of 500
     * with a 40 interval gives 12 frames. An interval of 600 gives 0, which is raised to 1 so that
     * playback can still start. It does nothing while the interval is unmeasured.
     */
    fun calculateBufferingSize() {
        if (frameInterval > 0) {
            requiredBufferingSize =  bufferThreshold / frameInterval
            if (requiredBufferingSize <= 0) {
                requiredBufferingSize = 1L
                TGLog.i(TAG, "[$addressTag][calculateBufferingSize]     |__ fix to 1 frame.")
            } else {
                TGLog.i(TAG, "[$addressTag][calculateBufferingSize]     |__ requiredBufferingSize = $requiredBufferingSize")
            }
        }
    }

    /**
     * Clearing dispatching ends both loops of the thread. The interrupt wakes a thread blocked in
     * take or sleep: take throws to the outer catch, while an interrupted sleep is swallowed and
     * the loop then exits on the cleared flag.
     */
    fun destroy() {
        TGLog.i(TAG, "[$addressTag][destroy] $enable")
        if (!enable) return
        dispatchedDuration = 0
        offOnStartLastTimestamp = 0
        firstFrameTimestamp = 0
        dispatching = false
        frameInterval = -1L
        frameQueue.clear()
        dispatchThread?.let {
            try {
                if (!it.isInterrupted) {
                    it.interrupt()
                }
            } catch (e: Throwable) {  }
        }
    }

    /**
     * Queue a frame for buffered dispatching.
     */
    fun enqueue(frame: AVFrames) {
        // bypass when disable
        if (!enable) {
            onFrameReady?.accept(frame)
            return
        }

        // 快速通过前XXX毫秒
        if (VideoBufferingConfigure.offOnStartThreshold > 0 && dispatchedDuration <= VideoBufferingConfigure.offOnStartThreshold) {
            // While off-on-start is configured, frames skip the queue until their accumulated
            // timestamp span exceeds offOnStartThreshold. For example, with a threshold of 1000
            // and frames 40 apart, the first frame and the next 25 go straight out. The 26th
            // brings the span to 1040 and falls through to the queue. Later frames skip this block
            // until launch or destroy resets the span.
            TGLog.i(TAG, "[$addressTag][enqueue][off_on_start] offOnStartThreshold = ${VideoBufferingConfigure.offOnStartThreshold}")
            // reset first time
            if (offOnStartLastTimestamp == 0L) {
                offOnStartLastTimestamp = frame.timestamp
                TGLog.i(TAG, "[$addressTag][enqueue][off_on_start]     |__ initial frame, directly dispatch.")
                onFrameReady?.accept(frame)
                return
            }

            dispatchedDuration += (frame.timestamp - offOnStartLastTimestamp)
            TGLog.i(TAG, "[$addressTag][enqueue][off_on_start]     |__ dispatched duration = $dispatchedDuration")
            offOnStartLastTimestamp = frame.timestamp
            // 如果没超过，直接退出
            // 如果超过，计算缓冲间隔
            if (dispatchedDuration <= VideoBufferingConfigure.offOnStartThreshold) {
                onFrameReady?.accept(frame)
                return
            }
        }

        // Frames that arrive while dispatching is false, before launch or after destroy, are
        // neither queued nor delivered.
        if (dispatching) {

            // frame interval
            if (frameInterval <= 0) {
                // The interval is the timestamp gap between the first frame whose sortNo is
                // positive and the next queued frame. Frames with a sortNo of 0 or less cannot
                // start the measurement.
                if (firstFrameTimestamp != 0L) {
                    frameInterval = frame.timestamp - firstFrameTimestamp
                    TGLog.i(TAG, "[$addressTag][enqueue] frameInterval = $frameInterval")
                    calculateBufferingSize()
                } else {
                    if (frame.sortNo > 0) {
                        firstFrameTimestamp = frame.timestamp
                    }
                }
            }

            // add to dispatching queue
            frameQueue.put(frame)
        }
    }

    /**
     * Start frame dispatching with frame rate.
     */
    fun launch(channel : Int) {
        TGLog.i(TAG, "[$addressTag][launch] $enable, $channel")

        if (!enable) return

        firstFrameTimestamp = 0
        dispatchedDuration = 0
        offOnStartLastTimestamp = 0

        // start dispatch thread
        dispatching = true
        dispatchThread = DispatchThread()
        dispatchThread?.start()
    }

    /**
     * Runs on its own thread and alternates between a buffering phase, which waits until the queue
     * reaches requiredBufferingSize, and a playing phase, which takes one frame at a time and
     * sleeps for its timestamp gap.
     */
    private inner class DispatchThread: Thread(VIDEO_BUFFER_DISPATCH_THREAD) {

        /**
         * Starts true, so every launch begins by buffering before the first dispatch.
         */
        private var buffering = true

        private var lastFrameTimestamp = 0L

        private var bufferCount = 0

        private var lastBufferReadyTime = 0L

        private var lastAdaptiveTime = 0L

        private var lastRenderInterval = 0L

        /**
         * Delivers the frame and returns how long to sleep before the next one, which is this
         * frame's timestamp minus the previous one. The first frame returns 0.
         */
        private fun dispatchFrame(frames: AVFrames): Long {
            onFrameReady?.accept(frames)
            val needSleepTime = if (lastFrameTimestamp == 0L) {
                0L
            } else {
                frames.timestamp - lastFrameTimestamp
            }
            lastFrameTimestamp = frames.timestamp
            // When a frame flagged syncTimeDetected arrives more than twice the previous gap
            // later, the gap is not slept and is not kept as the reference. For example, a gap of
            // 100 after 40 exceeds 80, so the call returns 0 and 40 remains the reference.
            if (lastRenderInterval > 0 && frames.syncTimeDetected && needSleepTime > lastRenderInterval * 2) {
                TGLog.i(TAG, "[$addressTag][dispatch-thread][reset-sleep] frameRenderInterval:$needSleepTime reset to 0 , timestamp :${frames.timestamp} ")
                TGLog.e(TAG,"[1001003]视频帧间隔较长，${lastRenderInterval}s，请检查视频流时间戳，参考值：80-120ms")
                return 0
            } else {
                lastRenderInterval = needSleepTime
            }
            return needSleepTime
        }

        override fun run() {
            TGLog.i(TAG, "[$addressTag][dispatch-thread] started ...")

            // Starting this timestamp at thread start means the first AUTO adjustment can happen
            // no sooner than 100 ms later.
            lastAdaptiveTime = System.currentTimeMillis()

            try {
                while (dispatching) {
                    val startBufferTime = System.currentTimeMillis()
                    // 处于【缓冲状态】，向top层主动通知等待缓冲
                    if (buffering) {
                        onFrameBuffering?.accept(true)
                    }
                    // 处于【缓冲状态】内循环直到数据足够，或必须转出播放
                    while (buffering && dispatching) {
                        // Busy-spins without sleeping until a frame interval has been measured and
                        // requiredBufferingSize becomes positive, or until dispatching is cleared.
                        if (requiredBufferingSize <= 0) continue
                        // enough frames buffered
                        if (frameQueue.size >= requiredBufferingSize) {

                            // Wall-clock time from the start of this outer iteration until the
                            // queue filled. This includes the time spent delivering the previous
                            // frame.
                            val spend = System.currentTimeMillis() - startBufferTime
                            bufferingCosts.add(spend)
                            val interval = if (lastBufferReadyTime > 0) {
                                System.currentTimeMillis() - lastBufferReadyTime
                            } else {
                                0
                            }
                            bufferCount += 1
                            TGLog.i(TAG, "[$addressTag][dispatch-thread][buffer-ready] size: ${frameQueue.size}, spent: $spend ms， occurrence: $bufferCount times, interval-from-last: $interval ms")
                            lastBufferReadyTime = System.currentTimeMillis()

                            buffering = false

                            // 统计相关
                            if (lastBufferStatsTime == 0L) {
                                lastBufferStatsTime = System.currentTimeMillis()
                            } else {
                                // Costs are collected silently at first, and a statistics event
                                // with their count and average is sent only once more than 5 s
                                // have passed since the last report. The list is then cleared.
                                val delta = System.currentTimeMillis() - lastBufferStatsTime
                                if (bufferingCosts.size > 0) {
                                    if (delta > 5 * 1000) {
                                        val avg = bufferingCosts.average()
                                        Statistics.create("client_media_monitor", "发生视频缓冲")
                                            .deviceId(deviceId)
                                            .ext("最近 ${delta / 1000} 秒，发生 ${bufferingCosts.size} 次缓冲，平均耗时 ${avg.toInt()} 毫秒")
                                            .enqueue()
                                        bufferingCosts.clear()
                                        lastBufferStatsTime = System.currentTimeMillis()
                                    }
                                }
                            }

                            // top callback
                            onFrameBuffering?.accept(false)
                            break
                        }

                        // not enough frames yet: if the queued frames already span more than the max
                        // adaptive threshold, re-estimate the frame interval from the queue
                        if (frameQueue.size > 2) {
                            // first() and last() walk the queue rather than removing frames. If
                            // the queued frames already span more than maxAdaptiveThreshold, the
                            // interval is re-estimated as span divided by count. For example, 10
                            // frames spanning 600 give an interval of 60, and a threshold of 500
                            // then needs 8 frames.
                            val firstFrame = frameQueue.first()
                            val lastFrame = frameQueue.last()
                            val diffSortNo = lastFrame.timestamp - firstFrame.timestamp
                            if (diffSortNo > VideoBufferingConfigure.maxAdaptiveThreshold) {
                                frameInterval = diffSortNo / frameQueue.size
                                TGLog.i(TAG, "[$addressTag][dispatch-thread][buffer-adaptive] bufferTimeDuration = $diffSortNo ")
                                calculateBufferingSize()
                            }
                        }
                    }
                    // wait for unloading frame
                    val startWaitFrameTime = System.currentTimeMillis()
                    // Blocks until the producer adds a frame. An interrupt from destroy makes this
                    // throw, which ends the thread through the outer catch.
                    frameQueue.take()?.let {
                        val takeFrameCost = System.currentTimeMillis() - startWaitFrameTime
                        var needSleepTime = dispatchFrame(it)
                        // trigger buffer state when the queue ran empty and the take had to wait
                        if (takeFrameCost > 10
                                && frameQueue.size < 1) {
                            // re-buffer new frames
                            buffering = true
                            // A wait longer than 10 ms with an empty queue counts as an underrun.
                            // AUTO mode then raises the target by adaptiveIncreaseStep, at most
                            // once per 100 ms and capped at the maximum. For example, 300 becomes
                            // 400, then 500 with a maximum of 500.
                            if(mode == BufferMode.AUTO) {
                                val now = System.currentTimeMillis()
                                if (now - lastAdaptiveTime >= 100 && bufferThreshold < VideoBufferingConfigure.maxAdaptiveThreshold) {
                                    bufferThreshold += VideoBufferingConfigure.adaptiveIncreaseStep
                                    if (bufferThreshold > VideoBufferingConfigure.maxAdaptiveThreshold) {
                                        bufferThreshold = VideoBufferingConfigure.maxAdaptiveThreshold
                                    }
                                    lastAdaptiveTime = now
                                    calculateBufferingSize()
                                    TGLog.i(TAG, "[$addressTag][dispatch-thread][auto-adaptive][+] $bufferThreshold $requiredBufferingSize")
                                }
                            }
                            // The sleep is skipped because the next step blocks to re-buffer
                            // anyway.
                            needSleepTime = 0L
                        }
                        // A queue longer than needed is drained without sleeping. AUTO mode also
                        // lowers the target by adaptiveDecreaseStep, at most once every 3 s and
                        // not below the minimum. For example, 500 becomes 450 with a decrease step
                        // of 50.
                        if (frameQueue.size > requiredBufferingSize) {
                            if(mode == BufferMode.AUTO) {
                                val now = System.currentTimeMillis()
                                if (now - lastAdaptiveTime >= 3 * 1000 && bufferThreshold > VideoBufferingConfigure.minAdaptiveThreshold) {
                                    bufferThreshold -= VideoBufferingConfigure.adaptiveDecreaseStep
                                    if (bufferThreshold < VideoBufferingConfigure.minAdaptiveThreshold) {
                                        bufferThreshold = VideoBufferingConfigure.minAdaptiveThreshold
                                    }
                                    lastAdaptiveTime = now
                                    calculateBufferingSize()
                                    TGLog.i(TAG, "[$addressTag][dispatch-thread][auto-adaptive][-] $bufferThreshold $requiredBufferingSize")
                                }
                            }
                            needSleepTime = 0L
                        }

                        // sleep
                        if (needSleepTime > 0) {
                            try {
                                // Thread.sleep takes milliseconds, so frame timestamps are treated
                                // as milliseconds for pacing.
                                sleep(needSleepTime)
                            } catch (e: Throwable) {  }
                        }
                    }
                }
            } catch (e: Throwable) {
                TGLog.i(TAG, "[$addressTag][dispatch-thread] caught error: $e")
            }
            // This runs on both normal exit and error, so any later enqueue stops queueing until
            // the next launch.
            dispatching = false
            TGLog.i(TAG, "[$addressTag][dispatch-thread][run] STOP.")
        }
    }

    companion object {
        private const val TAG = "VideoBuffering_"
        private const val VIDEO_BUFFER_DISPATCH_THREAD = "video_buffer_dispatch"
    }
}
