package com.brirolin.ai.iot.core.media.capture.video.encode

/**
 * H.264 through a software-only encoder, for devices whose hardware encoder misbehaves. No
 * software codec library is bundled, so this uses the platform's software MediaCodec encoder
 * (e.g. c2.android.avc.encoder), falling back to the platform default when none is listed.
 */
class SoftwareAvcVideoEncoder : MediaCodecAvcVideoEncoder(softwareOnly = true)
