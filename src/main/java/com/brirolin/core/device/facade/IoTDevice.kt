package com.brirolin.core.device.facade

import androidx.core.util.Consumer
import com.brirolin.core.media.source.MediaFrame

/**
 * A device implemented by the integrator instead of a camera transport. When set as
 * [DeviceFacade.customizedIoTDevice], the facade, media sources and talkback pass their control
 * events to it and take its frames and connection states.
 */
interface IoTDevice {

    /**
     * Receives every connection status change; null removes the listener.
     */
    fun setOnConnectStateListener(listener: Consumer<ConnectStatus>?)

    /**
     * The current connection status.
     */
    fun connectState(): ConnectStatus

    /**
     * A control event, with the arguments noted on each [IoTControlEvent].
     */
    fun onControlEvent(event: IoTControlEvent, vararg args: Any?)

    fun setOnVideoFrameListener(listener: Consumer<MediaFrame>?)

    fun setOnAudioFrameListener(listener: Consumer<MediaFrame>?)

    /**
     * One PCM buffer captured from the phone's microphone during talkback.
     */
    fun onChatAudioCaptured(pcmData: ByteArray)
}
