package com.brirolin.ai.iot.core.media.capture.video

/**
 * Encodes I420 images (as produced by the processor chain) into [VideoFrame]s, handed to the
 * observer set by [setVideoEncodeObserver].
 */
interface VideoStreamEncoder {

    /**
     * Codec of the frames this encoder produces.
     */
    val codecType: CodecType

    fun setVideoEncodeObserver(observer: VideoEncodeObserver?)

    /**
     * Prepares the encoder for images of the given size; images enqueued afterwards must match it.
     */
    fun startEncode(settings: VideoEncodeSettings)

    /**
     * One I420 image of the size given to [startEncode].
     */
    fun enqueue(buffer: ByteArray)

    /**
     * Releases the encoder; [startEncode] may be called again afterwards.
     */
    fun stopEncode()
}
