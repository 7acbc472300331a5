/*
 * Plays a live stream of video frames on a TextureView and G.711 audio frames through an
 * AudioTrack. Callers attach the view, call start(), then push frames. Video frames go into a
 * blocking queue that a background thread drains into a SimpleVideoPlayer. Audio frames are
 * decoded into 16-bit samples and written on the caller's thread. The player is created when the
 * surface becomes available, or from start() if the surface already exists, and is dropped when
 * the surface is destroyed or stop() runs; its size callback resizes the view to fit its parent.
 */
package com.brirolin.ai.iot.core.media.render

import android.app.Activity
import android.graphics.SurfaceTexture
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.brirolin.ai.iot.core.media.capture.audio.G711Code
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.play.SimpleVideoPlayer
import java.util.concurrent.LinkedBlockingQueue
import kotlin.math.min

/**
 * The activity is used only to build the TextureView; both configurations are read each time
 * start() or a player is created.
 */
class MediaRender(
    activity: Activity,
    private val videoConfigure: VideoConfigure = VideoConfigure(),
    private val audioConfigure: AudioConfigure = AudioConfigure(),
) {

    init {
        MediaCaptureLogging.i(TAG, "[init] ......")
        MediaCaptureLogging.i(TAG, "[init]   |___ videoConfigure = $videoConfigure")
        MediaCaptureLogging.i(TAG, "[init]   |___ audioConfigure = $audioConfigure")
    }

    /**
     * MediaRender将保持一个AudioTrack，在start()之后创建又在stop()后释放；
     */
    private var audioTrack: AudioTrack? = null

    private var player: SimpleVideoPlayer? = null

    /**
     * 视频帧数据队列；
     */
    private val frameQueue = LinkedBlockingQueue<ByteArray>()

    private var renderThread: Thread? = null
    /**
     * Set and cleared only by start() and stop(); it also serves as the render thread's loop
     * condition.
     */
    private var running = false

    /**
     * Created once and reused across every attach/detach and start/stop cycle.
     */
    private val textureView = TextureView(activity)

    /**
     * The view can have only one parent, so callers must detach() before attaching to another
     * ViewGroup.
     */
    fun attach(parent: ViewGroup, lp: ViewGroup.LayoutParams) {
        if (textureView.parent != null) {
            throw IllegalStateException("textureView already attached before.")
        }
        parent.addView(textureView, lp)
        MediaCaptureLogging.i(TAG, "[attach] Done.")
    }

    /**
     * Does nothing if the view was never attached.
     */
    fun detach() {
        MediaCaptureLogging.i(TAG, "[detach] parent: ${textureView.parent}")
        val parent = textureView.parent
        if (parent is ViewGroup) {
            parent.removeView(textureView)
            MediaCaptureLogging.i(TAG, "[detach] Done.")
        }
    }

    /**
     * 这里直接是audio的帧数据
     */
    fun enqueueAudioFrame(frame: Frame) {
        // Before start() or after stop() the track is null, so the frame is decoded but nothing is
        // played. The first frame after start() begins playback.
        if (audioTrack?.playState != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack?.play()
        }
        val buffer = frame.buffer
        // The decoder writes one short per input byte, so a 160-byte frame gives 160 samples,
        // which is 320 bytes of 16-bit PCM.
        val buffer2 = ShortArray(buffer.size)
        G711Code.G711aDecoder(buffer2, buffer, buffer.size)
        audioTrack?.write(buffer2, 0, buffer.size)
    }

    /**
     * 这里直接是video的帧数据
     */
    fun enqueueVideoFrame(frame: Frame) {
        // The queue is unbounded, so put() does not block. Frames pushed before start() stay
        // queued until stop() clears them.
        frameQueue.put(frame.buffer)
    }

    fun start() {
        if (running) {
            MediaCaptureLogging.i(TAG, "[start] already running")
            return
        }
        running = true

        // 1. 消息处理线程
        renderThread = createRenderThread()
        renderThread?.start()

        // 2. 解码线程
        val surfaceTexture = textureView.surfaceTexture
        // If the surface already exists, the system will not fire the available callback again, so
        // it is invoked here to create and start the player. If the surface is missing, the real
        // callback does this later.
        if (player == null && surfaceTexture != null) {
            textureView.surfaceTextureListener?.onSurfaceTextureAvailable(
                surfaceTexture,
                textureView.width,
                textureView.height
            )
        } else {
            player?.start()
        }


        // 3. create AudioTrack
        val minSize = AudioTrack.getMinBufferSize(
            audioConfigure.sampleRateInHz,
            audioConfigure.channelConfig,
            audioConfigure.audioFormat
        )
        // Uses the minimum buffer size; the track stays stopped until the first audio frame calls
        // play().
        audioTrack = AudioTrack(
            audioConfigure.streamType,
            audioConfigure.sampleRateInHz,
            audioConfigure.channelConfig,
            audioConfigure.audioFormat,
            minSize,
            audioConfigure.mode
        )

        MediaCaptureLogging.i(TAG, "[start] done.")
    }

    fun stop() {
        if (!running) {
            MediaCaptureLogging.i(TAG, "[stop] not running.")
            return
        }
        running = false
        // Discards pending frames so a later start() does not render stale video.
        frameQueue.clear()

        renderThread?.let { thread ->
            runCatching {
                // Interrupting wakes the thread if it is blocked in take(), and the thread then
                // leaves its loop.
                if (!thread.isInterrupted) thread.interrupt()
            }
        }

        player?.stop()
        // Clearing the player lets the next start() build a fresh one through the surface
        // callback.
        player = null

        // The track is released and the field cleared, so frames arriving after stop() are not
        // written to a released track.
        audioTrack?.stop()
        audioTrack?.release()
        audioTrack = null

        MediaCaptureLogging.i(TAG, "[stop] done.")
    }

    // 从队列取出视频帧交给播放器，直到停止或被中断
    private fun createRenderThread() = object : Thread() {
        override fun run() {
            while (running) {
                val data = try {
                    frameQueue.take()
                } catch (e: InterruptedException) {
                    break
                }
                // Frames taken while no player exists, for example before the surface is ready,
                // are dropped.
                player?.enqueueFrame(data)
            }
        }
    }

    init {
        // This must run after textureView is initialized, because Kotlin runs property
        // initializers and init blocks in declaration order.
        textureView.surfaceTextureListener = createSurfaceTextureListener()
    }

    private fun createSurfaceTextureListener() = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            MediaCaptureLogging.i(
                TAG,
                "[SurfaceTextureStatus][onSurfaceTextureAvailable] $width x $height, surface = $surface"
            )
            // 若原有播放器实例存在则强制终止
            player?.stop()
            // Clearing the old player first ensures only one player drives the surface.
            player = null
            // 创建播放器实例；
            player = SimpleVideoPlayer(
                textureView,
                width,
                height,
                videoConfigure.codecType
            ).apply {
                // When the decoded picture size becomes known or changes, the view is resized to
                // match its aspect ratio.
                setOnSizeChanged { width, height -> postPreviewTransform(width, height) }
                start()
            }
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            MediaCaptureLogging.i(
                TAG,
                "[SurfaceTextureStatus][onSurfaceTextureSizeChanged] $width x $height, surface = $surface"
            )
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            MediaCaptureLogging.i(
                TAG,
                "[SurfaceTextureStatus][onSurfaceTextureDestroyed] surface = $surface"
            )
            // 销毁播放器实例；
            player?.stop()
            player = null
            // Returning false tells TextureView not to release the SurfaceTexture itself.
            return false
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    /**
     * Posting moves the layout change onto the view's UI thread, whichever thread reported the
     * size.
     */
    protected fun postPreviewTransform(imageWidth: Int, imageHeight: Int) {
        val textureViewParent = textureView.parent
        if (textureViewParent == null) {
            // 尚未attach时不做变换
            return
        }
        MediaCaptureLogging.i(TAG, "[transformPreviewSurface] ")
        MediaCaptureLogging.i(
            TAG,
            "[transformPreviewSurface] |__ " + "imageWidth = $imageWidth, imageHeight = $imageHeight"
        )
        textureView.post { applyPreviewTransform(imageWidth, imageHeight) }
    }

    private fun applyPreviewTransform(
        imageWidth: Int,
        imageHeight: Int,
    ) {
        // The parent was checked before posting, but it can be detached by the time this runs, and
        // the transform is then skipped.
        val parentView = textureView.parent as? View ?: return
        // Used only for logging; the actual fit is computed from the scale below.
        val aspectRatio = imageWidth.toFloat() / imageHeight.toFloat()
        MediaCaptureLogging.i(TAG, "[transformPreviewSurface] |__  aspectRatio = $aspectRatio")
        val parentViewWidth = parentView.measuredWidth
        val parentViewHeight = parentView.measuredHeight
        MediaCaptureLogging.i(
            TAG,
            "[transformPreviewSurface] |__  parentViewWidth = $parentViewWidth, parentViewHeight = $parentViewHeight"
        )

        // Takes the smaller ratio so the image fits inside the parent. For example, a 1280x720
        // image in a 1080x1920 parent gives scale min(0.84375, 2.667) = 0.84375, which yields 1080
        // x 607.
        val scale = min(parentViewWidth / imageWidth.toFloat(), parentViewHeight / imageHeight.toFloat())
        var scaledWidth = (imageWidth.toFloat() * scale).toInt()
        var scaledHeight = (imageHeight.toFloat() * scale).toInt()

        // 宽高向上取偶数；
        scaledWidth = ((scaledWidth + 1) / 2) * 2
        // Rounding 607 up gives 608. The result can therefore be one pixel larger than the parent
        // in either dimension.
        scaledHeight = ((scaledHeight + 1) / 2) * 2
        MediaCaptureLogging.i(
            TAG,
            "[transformPreviewSurface] |__  scaledWidth = $scaledWidth, scaledHeight = $scaledHeight"
        )
        // Reassigning layoutParams makes the view request a new layout with the new size.
        textureView.layoutParams.run {
            width = scaledWidth
            height = scaledHeight
            textureView.layoutParams = this
        }
        MediaCaptureLogging.i(TAG, "[transformPreviewSurface] done.")
    }


    /**
     * timestampMs is not read by this class. Because buffer is an array, the generated equals
     * compares it by reference.
     */
    data class Frame(val timestampMs: Long, val buffer: ByteArray)

    /**
     * codecType is passed to each new SimpleVideoPlayer.
     */
    data class VideoConfigure(
        var codecType: CodecType = CodecType.AVC
    )

    //音频播放数据 —— 收到数据后直接解码后压入AudioTrack播放；
    data class AudioConfigure(
        var codecType: CodecType = CodecType.G711A,
        var sampleRateInHz: Int = 8000,// 需要按照音频的频率设置
        var audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT, //固定设置
        var channelConfig: Int = AudioFormat.CHANNEL_OUT_MONO, //单声道
        var streamType: Int = AudioManager.STREAM_MUSIC,// 播放声音时使用
        var mode: Int = AudioTrack.MODE_STREAM, // 连续输入数据流，播放声音。STREAM模式：在该模式下，在play之后可以通过write写入要播放的音频数据。
    )

    companion object {
        /**
         * Prefix for every log line written by this class.
         */
        private const val TAG = "TMEDIA_MediaRender_"
    }
}
