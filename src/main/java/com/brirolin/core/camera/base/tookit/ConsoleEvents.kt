/*
 * Keeps a process-wide feed of diagnostic events tagged by level, device and name. enqueue and
 * broadcast both build an Event stamped with the current time, log it and hand it to each
 * subscribed listener in turn. Only enqueue also keeps the event in a history list. subscribe adds
 * a listener once and then replays that history, and clear empties it. The string constants are
 * event names for callers to pass in.
 */
package com.brirolin.core.camera.base.tookit

import androidx.core.util.Consumer

import com.tg.appcommon.android.TGLog

import java.util.concurrent.CopyOnWriteArrayList

object ConsoleEvents {

    /**
     * 级别
     */
    public enum class Level {
        /**
         * Only labels an event; nothing here filters or orders by level.
         */
        DEBUG,

        // 重要通知
        NOTICE,

        INFO,
    }

    /**
     * 事件体
     */
    public data class Event(
        /**
         * 事件级别
         */
        val level: Level,

        /**
         * 设备 ID
         */
        val deviceId: String,

        /**
         * 事件名
         */
        val name: String,

        /**
         * 伴随信息，较为自由
         */
        val detail: String = "",

        /**
         * 事件发生时刻
         */
        val time: Long = System.currentTimeMillis() // 当前时间
    )

    /**
     * 监听事件
     */
    private val listeners = CopyOnWriteArrayList<Consumer<Event>>()
    /**
     * Holds what enqueue keeps, for replay; only clear removes entries. Both lists are
     * copy-on-write, so each dispatch loop walks a snapshot: a listener added or removed during
     * delivery does not disturb the loop, and one added mid-loop misses that event.
     */
    private val eventHistory = CopyOnWriteArrayList<Event>()

    /**
     * 入队并广播
     */
    @JvmStatic
    @JvmOverloads
    public fun enqueue(level: Level, deviceId: String, name: String, detail: String = "") {
        /**
         * Cached path: the event is stored before listeners run, so a subscriber that arrives
         * later still receives it.
         */
        accept(true, level, deviceId, name, detail)
    }

    @JvmStatic
    @JvmOverloads
    public fun broadcast(level: Level, deviceId: String, name: String, detail: String = "") {
        // Uncached path: only listeners registered at this moment see the event.
        accept(false, level, deviceId, name, detail)
    }

    /**
     * Both public entry points end here; the Event's time is taken when it is built, that is, when
     * accept runs.
     */
    private fun accept(
        useCache: Boolean,
        level: Level,
        deviceId: String,
        name: String,
        detail: String = ""
    ) {
        try {
            val oneEvent = Event(level, deviceId, name, detail)
            TGLog.i("ConsoleEvents_", "[accept] $oneEvent")

            if (useCache) {
                eventHistory.add(oneEvent)
            }

            // One try wraps the whole loop, so a listener that throws stops this event from
            // reaching the listeners after it. The error is logged and never reaches the caller.
            try {
                if (listeners.size >= 1) {
                    listeners.forEach {
                        it.accept(oneEvent)
                    }
                }
            } catch (e: Throwable) {
                TGLog.i("ConsoleEvents_", "[notify] ERROR: $e")
            }
        } catch (e: Throwable) {
            TGLog.i("ConsoleEvents_", "[accept] ERROR: $e")
        }
    }

    /**
     * 清除缓存
     */
    @JvmStatic
    public fun clear() {
        // Only the history is emptied; listeners stay subscribed.
        try {
            eventHistory.clear()
        } catch (e: Throwable) {
            TGLog.i("ConsoleEvents_", "[clearCache] ERROR: $e")
        }
    }

    /**
     * 订阅事件，并回放已缓存的事件。
     */
    @JvmStatic
    public fun subscribe(listener: Consumer<Event>) {
        try {
            TGLog.i("ConsoleEvents_", "[subscribe] $listener")
            // contains relies on the listener's equals, so subscribing the same listener again
            // adds nothing and replays nothing.
            if (listeners.contains(listener).not()) {
                listeners.add(listener)

                if (eventHistory.size > 0) {
                    // Each cached event, oldest first, goes through the whole listener list, which
                    // includes the new listener and any added before it; a throw cuts short only
                    // that one event's delivery.
                    eventHistory.forEach { event ->
                        try {
                            if (listeners.size >= 1) {
                                listeners.forEach {
                                    it.accept(event)
                                }
                            }
                        } catch (e: Throwable) {
                            TGLog.i("ConsoleEvents_", "[notify] ERROR: $e")
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            TGLog.i("ConsoleEvents_", "[subscribe] e: $e")
        }
    }

    /**
     * 取消订阅
     */
    @JvmStatic
    public fun unsubscribe(listener: Consumer<Event>) {
        try {
            TGLog.i("ConsoleEvents_", "[unsubscribe] $listener")

            // Removing a listener that was never added does nothing, and cached events are
            // untouched.
            if (listeners.contains(listener)) {
                listeners.remove(listener)
            }
        } catch (e: Throwable) {
            TGLog.i("ConsoleEvents_", "[subscribe] e: $e")
        }
    }


    /**
     * AudioReceiveMonitor sends EVENT_AUDIO_AVG_FPS through broadcast and
     * EVENT_AUDIO_INITIAL_FRAME through enqueue, so only the first-frame event is replayed to
     * later subscribers.
     */
    const val EVENT_INSTRUCTION_SENT = "instruction-sent"
    const val EVENT_INSTRUCTION_REC: String = "instruction-received"

    /**
     * 请求开始 p2p 连接。
     */
    const val EVENT_START_CONNECT = "connect"

    /**
     * webrtc 连接步骤
     */
    const val EVENT_WEBRTC_CONNECT_STEP = "webrtc_connect_step"

    /**
     * 开始出画面
     */
    const val EVENT_START_MEDIA = "start-show"

    const val EVENT_CONNECT_STATUS_START = "connect-status-start"

    const val EVENT_CONNECT_STATUS_SUCCESS = "connect-status-success"
    const val EVENT_CONNECT_STATUS_SUCCESS_INFO = "connect-status-success-info"

    const val EVENT_CONNECT_STATUS_ING = "connect-status-ing"

    const val EVENT_CONNECT_STATUS_FAILED = "connect-status-failed"
    const val EVENT_CONNECT_STATUS_FAILED_INFO = "connect-status-failed-info"

    /**
     * 其他连接状态
     */
    const val EVENT_CONNECT_STATUS_OTHER = "connect-status-other"


    // 对讲功能开启
    const val EVENT_TALK_BACK_START = "talk-back-start"

    const val EVENT_CORE_CONNECT_SUCCESS = "core-connect-success"

    const val EVENT_CONNECT_SESSION_ID = "framework-connect-session-id"

    const val EVENT_PWD_SENT = "pwd-sent"

    // 密码错误
    const val EVENT_PWD_ERROR = "pwd-error"

    // 密码验证通过
    const val EVENT_PWD_PASS = "pwd-pass"

    const val EVENT_DEVICE_ATTRIBUTES = "device-attrs"

    const val EVENT_VIDEO_SIZE_CHANGED = "video-size-changed"

    const val EVENT_VIDEO_CODEC_TYPE = "video-codec_type"

    // 视频帧率统计
    const val EVENT_VIDEO_AVG_FPS = "video-avg-fps"

    // 音频帧率统计
    const val EVENT_AUDIO_AVG_FPS = "audio-avg-fps"

    // 视频码率统计
    const val EVENT_VIDEO_AVG_BITRATE = "video-avg-bitrate"

    // 视频丢了的帧
    const val EVENT_VIDEO_DROPPED = "video-frame-dropped"

    // 收到的首个视频帧
    const val EVENT_VIDEO_INITIAL_KEY_FRAME = "video-initial-frame"

    const val EVENT_VIDEO_INITIAL_UTC_FRAME = "video-initial-utc-frame"

    // 收到的首个音频帧
    const val EVENT_AUDIO_INITIAL_FRAME = "audio-initial-frame"

    // 流量统计
    const val EVENT_VIDEO_TRAFFIC_STATISTICS = "video-traffic-statistics"

    /**
     * Names mix hyphens and underscores, so callers should pass these constants rather than retype
     * the strings.
     */
    const val EVENT_AUDIO_DATA_DROPPED = "audio_data_dropped"
    const val EVENT_AUDIO_DATA_ERROR = "audio_data_error"
    const val EVENT_AUDIO_FRAME_INTERNAL_ERROR = "audio-frame-interval-error"
    const val EVENT_VIDEO_FRAME_INTERNAL_ERROR = "video-frame-interval-error"

    const val EVENT_QUERY_DEVICE_FEATURE = "query-device-feature"
    const val EVENT_QUERY_DEVICE_SETTING = "query-device-setting"

    // 缓冲事件
    const val EVENT_VIDEO_BUFFERING_INIT = "video-buffering-init"
    const val EVENT_VIDEO_BUFFERING_FINISH = "video-buffering-finished"

    // 解码器创建
    const val EVENT_VIDEO_DECODER_CREATE = "video-decoder-create"

    // 渲染队列为空
    const val EVENT_VIDEO_RENDER_QUEUE_EMPTY = "video-render-queue-empty"


    // 获取 OSS 云存相关的 token 信息
    const val EVENT_OSS_TOKEN_INFO = "oss-token-info"

    const val EVENT_OSS_CDN_DOWNLOAD = "oss-cdn-download"

    // oss 下载开始
    const val EVENT_CLOUD_FILE_DOWNLOAD_START = "cloud-file-download-start"
    // oss 下载错误
    const val EVENT_CLOUD_FILE_DOWNLOAD_ERROR = "cloud-file-download-error"
    // oss 下载，文件不存在
    const val EVENT_CLOUD_FILE_DOWNLOAD_NOT_FOUND = "cloud-file-download-not-found"
    // oss 下载成功
    const val EVENT_CLOUD_FILE_DOWNLOAD_SUCCESS = "cloud-file-download-success"

    const val EVENT_P2P_SERVER_LOGGING = "p2p_server_logging"

    /**
     * 云视频解码错误
     */
    const val CLOUD_VIDEO_DECODE_ERROR = "cloud_video_decode_error"

    /**
     * 服务端唤醒
     */
    const val EVENT_WAKE_UP_BY_SERVER_START = "wake-by-server-start"
    const val EVENT_WAKE_UP_BY_SERVER_SENT = "wake-by-server-command-sent"
    const val EVENT_WAKE_UP_BY_SERVER_TIMEOUT = "wake-by-server-command-timeout"
    const val EVENT_WAKE_UP_BY_SERVER_SUCCESS = "wake-by-server-command-success"

    const val EVENT_LISTEN_ON_WAKE_UP_SERVER = "wake-by-server-and-listen"

}
