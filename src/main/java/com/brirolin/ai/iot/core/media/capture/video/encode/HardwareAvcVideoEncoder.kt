package com.brirolin.ai.iot.core.media.capture.video.encode

/**
 * H.264 through the device's hardware MediaCodec encoder (the platform default when the device
 * lists none).
 */
class HardwareAvcVideoEncoder : MediaCodecAvcVideoEncoder(softwareOnly = false)
