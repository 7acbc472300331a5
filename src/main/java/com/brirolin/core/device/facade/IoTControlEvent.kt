package com.brirolin.core.device.facade

/**
 * Control events the SDK hands to a customized [IoTDevice] instead of sending instructions to a
 * camera.
 */
enum class IoTControlEvent {
    ON_CONNECT,
    ON_DISCONNECT,

    ON_LIVE_VIDEO_START,
    ON_LIVE_VIDEO_END,
    ON_LIVE_AUDIO_START,
    ON_LIVE_AUDIO_END,

    /** args: the seek time (Long, ms). */
    ON_PLAYBACK_SEEK,

    /** args: the speed value (Int). */
    ON_PLAYBACK_SPEED_CHANGE,

    /** args: the seek time (Long, ms). */
    ON_PLAYBACK_VIDEO_START,
    ON_PLAYBACK_VIDEO_END,
    ON_PLAYBACK_AUDIO_START,
    ON_PLAYBACK_AUDIO_END,

    ON_AUDIO_CHAT_START,
    ON_AUDIO_CHAT_END
}
