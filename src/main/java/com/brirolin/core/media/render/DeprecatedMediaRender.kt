/*
 * Plays incoming audio and video frames through decoders that are created on the first frame of
 * each kind, draws video into the TextureView, and passes decoder events on to the callbacks
 * inherited from MediaRender. Settings such as speed, mute, audio enable and the sync controller
 * are stored on the render, so a decoder created later starts with them; setters also update any
 * decoders that already exist. Recording gets frames through two consumers that append only while
 * the recorder is started. Absolute UTC time is rebuilt from decoder timestamps: a UTC update
 * stores the time and marks the next relative timestamp as the base, and later relative timestamps
 * are offset from that base.
 */
package com.brirolin.core.media.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.TextureView

import androidx.core.util.Consumer

import com.brirolin.base.toolkit.DateUtil
import com.brirolin.core.media.source.impl.Speed
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.AudioDecoder
import com.tg.data.media.AvSyncController
import com.tg.data.media.MjpegVideoDecoder
import com.tg.data.media.OnMediaPlayListener
import com.tg.data.media.OnMediaScaleChangedListener
import com.tg.data.media.VideoDecoder
import com.tg.data.media.VideoDecoderFactory

class DeprecatedMediaRender(context: Context, textureView: TextureView) :
    MediaRender(context, textureView) {

    /**
     * Relative timestamp taken from the first video update after a UTC update; it is subtracted
     * from later relative timestamps to get the elapsed time since that UTC value.
     */
    private var utcBaseTimestamp: Long = 0
    @Volatile private var utcPending = false // 是否等待下一帧视频更新 utcBaseTimestamp
    /**
     * Stays 0 until a video frame with a nonzero codec arrives; bindTextureViewToVideoDecoder will
     * not bind while it is 0.
     */
    private var codecId = 0
    private var videoDecoder: VideoDecoder? = null
    private var audioDecoder: AudioDecoder? = null
    private var playPositionConsumer: Consumer<Any>? = null
    /**
     * Absolute time from the last UTC update. While it is 0, computed UTC values are not
     * forwarded, and reset puts it back to 0.
     */
    private var utcTimestamp: Long = 0
    /**
     * The default controller is kept until setAvSyncController replaces it, and each new decoder
     * receives whichever one is current.
     */
    private var avSyncController: AvSyncController = AvSyncController()
    /**
     * Used only while screenRecord.isScale is true; setRecordScale turns scaling off for values of
     * 0 or less and for exactly 1.
     */
    private var recordScale = 1f // 限制录像文件尺寸
    private lateinit var screenRecord: DeviceScreenRecord

    init {
        screenRecord = DeviceScreenRecord(context)
        // The observer reads audioRecordConsumer when it is invoked, not here, so that property
        // can be declared below this block as long as onStart does not run during construction.
        screenRecord.recordingLifecycleObserver = (object : DeviceScreenRecord.RecordingLifecycleObserver {
            override fun onStart() {
                TGLog.i(TAG, "[$instanceIdentity][RecordingLifecycleObserver] [onStart]")
                // If the audio decoder does not exist yet when recording starts, this does
                // nothing, and createAudioDecoder attaches the callback during a recording.
                audioDecoder?.onRecordFile = audioRecordConsumer // 音频录像回调设置
            }

            // Only the audio callback is detached here. The video callback stays set, and
            // appendVideoToRecord drops frames once the recorder is no longer started.
            override fun onStop() {
                audioDecoder?.onRecordFile = null // 音频录像回调释放
                TGLog.i(TAG, "[$instanceIdentity][RecordingLifecycleObserver] [onStop]")
            }
        })
    }

    // 录像音视频回调
    private val audioRecordConsumer: Consumer<AVFrames> = Consumer { avFrames -> appendAudioToRecord(this, avFrames) }
    /**
     * Both consumers go through companion functions that check screenRecord.isStarted, so a
     * consumer left attached after a stop discards frames.
     */
    private val videoRecordConsumer: Consumer<AVFrames> = Consumer { avFrames -> appendVideoToRecord(this, avFrames) }

    public override fun addAudio(avFrames: AVFrames) {
        // The first audio frame creates the decoder; later calls return at once inside
        // createAudioDecoder.
        createAudioDecoder()
        audioDecoder?.addAudio(avFrames)
    }

    public override fun addVideo(avFrames: AVFrames) {
        val codecId = avFrames.mediaCodec
        // Frames with codec 0 are dropped before any state changes, so the decoder is created from
        // the first frame that has a nonzero codec.
        if (codecId == 0) return

        // This is updated for every frame, but the decoder is created only once. A later frame
        // with a different codec changes codecId and the recorder's codec but keeps the existing
        // decoder.
        this.codecId = codecId
        screenRecord.codecId = codecId

        createVideoDecoder(codecId)
        videoDecoder?.addVideo(avFrames)

        // The size is read after the frame is queued and stays 0 until the decoder reports
        // dimensions; until then the recorder size is not touched.
        val width = videoDecoder?.videoWidth ?: 0
        val height = videoDecoder?.videoHeight ?: 0
        if (width > 0 && height > 0) {
            // With scaling on, the recorder gets the scaled size, for example 1920x1080 at scale
            // 0.5 gives 960x540; otherwise it gets the raw decoder size.
            if (screenRecord.isScale) {
                updateRecordScaleSize()
            } else {
                screenRecord.height = height
                screenRecord.witdh = width
            }
        }
    }

    /**
     * Does nothing until the decoder knows its size. A scale set before the first frame is applied
     * later, when addVideo calls this again.
     */
    fun updateRecordScaleSize() {
        TGLog.d(TAG, "[$instanceIdentity][updateRecordScaleSize] ")
        val videoWidth = videoDecoder?.videoWidth ?: 0
        val videoHeight = videoDecoder?.videoHeight ?: 0
        if (videoWidth > 0 && videoHeight > 0) {
            // toInt truncates the result, for example 1080 * 0.333 = 359.64 becomes 359.
            screenRecord.height = (videoHeight * recordScale).toInt()
            screenRecord.witdh = (videoWidth * recordScale).toInt()
        }
    }

    override fun enableAudio(enable: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][enableAudio] audioEnable $enable")
        // The flag is stored so that createAudioDecoder applies it to a decoder created after this
        // call.
        enableAudio = enable
        audioDecoder?.setEnableAudio(enableAudio)
    }

    override fun enableAudioRenderInternal(enable: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][enableAudioRenderInternal] $enable")
        // The paused state is cleared before the start or stop, so a decoder paused earlier does
        // not stay paused after this call. The enableAudio flag is left unchanged.
        audioDecoder?.paused = false
        TGLog.i(TAG, "[$instanceIdentity][enableAudioRenderInternal]  |__ audioEnable = $enableAudio")
        if (enable) {
            audioDecoder?.start()
        } else {
            audioDecoder?.stop()
        }
    }

    override fun getPixelHeight(): Int {
        // Returns 0 before the decoder exists or knows its size, and screenshot treats 0 as not
        // ready.
        return videoDecoder?.videoHeight ?: 0
    }

    override fun getPixelWidth(): Int {
        return videoDecoder?.videoWidth ?: 0
    }

    override fun mute(audioMute: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][mute] $audioMute")
        // Stored so that setPlaySpeed and createAudioDecoder can restore it when playback returns
        // to normal speed.
        muted = audioMute
        audioDecoder?.setMuteOn(audioMute)
    }

    override fun onSurfaceTextureAvailable(textureView: TextureView, surface: SurfaceTexture, width: Int, height: Int) {
        TGLog.i(TAG, "[$instanceIdentity][onSurfaceTextureAvailable] ")
        bindTextureViewToVideoDecoder()
    }

    /**
     * Both decoders are stopped but kept. When the surface comes back, onSurfaceTextureAvailable
     * binds the same video decoder to it again.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?) {
        TGLog.i(TAG, "[$instanceIdentity][onSurfaceTextureDestroyed] ")
        videoDecoder?.stop()
        audioDecoder?.stop()
    }

    override fun pause() {
        TGLog.i(TAG, "[$instanceIdentity][pause] ")
        // Sets only the paused flags; resume clears them again.
        videoDecoder?.paused = true
        audioDecoder?.paused = true
    }

    override fun play(enable: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][play] $enable")
        playEnable = enable
        // Paused is cleared in both branches. When enable is true the decoder starts and its
        // record callback is attached; when false the decoder is cleared and the callback
        // detached.
        videoDecoder?.paused = false
        if (enable) {
            videoDecoder?.start()
            videoDecoder?.onRecordFile = videoRecordConsumer // 视频录像回调设置
        } else {
            videoDecoder?.clear()
            videoDecoder?.onRecordFile = null // 视频录像回调释放
        }
    }

    override fun reset() {
        // After a reset, no UTC value is forwarded until the next UTC update sets utcTimestamp
        // again.
        utcTimestamp = 0
        utcPending = false
        videoDecoder?.lastStarterUtcTimestamp = 0
    }

    override fun resume() {
        TGLog.i(TAG, "[$instanceIdentity][resume] ")
        videoDecoder?.paused = false
        audioDecoder?.paused = false
    }

    override fun screenRecord(): DeviceScreenRecord {
        return screenRecord
    }

    override fun screenshot(textureView: TextureView): Bitmap? {
        val pixelWidth = getPixelWidth()
        val pixelHeight = getPixelHeight()
        // The capture needs a known video size and a TextureView that is attached and available.
        // The bitmap is taken at the decoder's pixel size, not the view size.
        if (pixelWidth <= 0
            || pixelHeight <= 0
            || textureView.parent == null
            || !textureView.isAvailable
        ) {
            TGLog.i(TAG, "[$instanceIdentity][screenshot] |__ Not ready.")
            return null
        }
        var bitmap: Bitmap? = null
        // promise is Unit on success and null when getBitmap returns null; it is used only to log
        // a failure, and the bitmap (possibly null) is returned either way.
        val promise: Unit? = if (pixelWidth > 0 && pixelHeight > 0) {
            bitmap = textureView.getBitmap(pixelWidth, pixelHeight)
            if (bitmap != null) {
                TGLog.i(TAG, "[$instanceIdentity][screenshot] |__ Success: ${bitmap.width} x ${bitmap.height}")
                Unit
            } else {
                null
            }
        } else {
            return null
        }
        if (promise == null) {
            TGLog.i(TAG, "[$instanceIdentity][screenshot] |__ Failure.")
        }
        return bitmap
    }

    override fun setAvSyncController(avSyncControl: AvSyncController) {
        TGLog.i(TAG, "[$instanceIdentity][setAvSyncControl] $avSyncControl")
        // Stored so that decoders created later get this controller, and also pushed to any
        // decoder that already exists.
        this.avSyncController = avSyncControl
        videoDecoder?.setAvSyncController(avSyncControl)
        audioDecoder?.setAvSyncController(avSyncControl)
    }

    override fun setDisplaySize(width: Int, height: Int) {
        TGLog.i(TAG, "[$instanceIdentity][setDisplaySize] $width x $height")
        (videoDecoder as? MjpegVideoDecoder)?.run {
            setDispWidth(width)
            setDispHeight(height)
        }
    }

    override fun setOnMediaScaleChangedListener(onMediaScaleChangedListener: OnMediaScaleChangedListener) {
        // The listener is not stored, so it is lost if this is called before the video decoder
        // exists.
        videoDecoder?.setOnMediaScaleChangedListener(onMediaScaleChangedListener)
    }

    override fun setPlaySpeed(speed: Speed) {
        TGLog.i(TAG, "[$instanceIdentity][setSpeed] $speed")
        this.speed = speed
        val speedValue = speed.toValue()
        videoDecoder?.setSpeed(speedValue)
        audioDecoder?.setPlaySpeed(speedValue)
        // Any speed other than x1 forces audio mute. Going back to x1 restores the stored muted
        // value instead of unmuting outright.
        if (speed != Speed.x1) {
            audioDecoder?.setMuteOn(true)
        } else {
            audioDecoder?.setMuteOn(muted)
        }
    }

    override fun setRecordScale(scale: Float) {
        recordScale = scale
        // For example, scale 0 or 1 turns scaling off and returns without resizing; the next
        // addVideo then sets the raw size. Scale 0.5 turns scaling on and resizes right away if
        // the video size is known.
        screenRecord.isScale = !(scale <= 0 || scale == 1f)
        if (!screenRecord.isScale) return
        updateRecordScaleSize()
    }

    /**
     * Synchronized on the same monitor as createAudioDecoder, and the null check makes creation
     * happen once; codec matters only on the first call.
     */
    @Synchronized fun createVideoDecoder(codec: Int) {
        if (videoDecoder != null) return

        videoDecoder = VideoDecoderFactory.create(codec, videoCapabilityEnable)
        videoDecoder?.deviceId = deviceId
        TGLog.i(TAG, "[$instanceIdentity][createVideoDecoderOnce] ...")
        videoDecoder?.apply {
            setAvSyncController(this@DeprecatedMediaRender.avSyncController)
            val renderSpeed = this@DeprecatedMediaRender.speed
            // The current render speed is pushed to a new video decoder here; later changes reach
            // the decoder through setPlaySpeed.
            setSpeed(renderSpeed.toValue())
            // Start and end of playback map to onPlayStart and onPlayEnd. Each play update also
            // passes the video pts to the audio decoder, which syncs audio to video.
            setPlayListener(object : OnMediaPlayListener {
                override fun onMediaCloudPlayUpdated(pts: Long) {
                    TGLog.i(TAG, "[$instanceIdentity][onMediaCloudPlayUpdated] $pts")
                }

                override fun onMediaPlayChanged(isStart: Boolean) {
                    TGLog.i(TAG, "[$instanceIdentity][onMediaPlayChanged] $isStart")
                    if (!isStart) {
                        onPlayEnd?.accept(Any())
                    } else {
                        onPlayStart?.accept(Any())
                    }
                }

                override fun onMediaPlayFirstTimestamp(pts: Long) {
                    TGLog.i(TAG, "[$instanceIdentity][onMediaPlayFirstTimestamp] $pts")
                }

                override fun onMediaPlayUpdated(pts: Long) {
                    playPositionConsumer?.accept(pts)
                    audioDecoder?.setVideoSyncPts(pts)
                }
            })

            setResetListener { reset: Int ->
                onMediaPlayerReset(this@DeprecatedMediaRender, reset)
            }

            // The decoder is started and then bound. If the surface is not ready yet, the bind
            // returns early and onSurfaceTextureAvailable binds later; codecId is already nonzero
            // because addVideo sets it first.
            start()
            bindTextureViewToVideoDecoder()

            TGLog.i(TAG, "[$instanceIdentity][createVideoDecoderOnce] ")

            setFormatChangedListener { notifyVideoSizeChanged(this@DeprecatedMediaRender) }
            onRecordFile = videoRecordConsumer // 视频录像回调
            // Absolute UTC values arrive here, and relative timestamps arrive through
            // onTimestampUpdate; together they drive the UTC calculation in the companion.
            onUtcTimestampUpdate = Consumer { utc: Long -> onUtcTimestampUpdate(this@DeprecatedMediaRender, utc) }

            onVideoPlayDelay = Consumer { second: Double -> onPlayerDelayUpdate(this@DeprecatedMediaRender, second) }
            onTimestampUpdate = Consumer { relative: Long -> onPlayerUtcTimestampUpdate(this@DeprecatedMediaRender, relative) }
        }
        TGLog.i(TAG, "[$instanceIdentity][createVideoDecoderOnce] done. instance = $videoDecoder")
    }

    @Synchronized fun createAudioDecoder() {
        if (audioDecoder != null) {
            return
        }
        TGLog.i(TAG, "[$instanceIdentity][createAudioDecoderOnce] ...")
        audioDecoder = AudioDecoder()
        TGLog.i(TAG, "[$instanceIdentity][createAudioDecoderOnce]  |__ speed = $speed")
        TGLog.i(TAG, "[$instanceIdentity][createAudioDecoderOnce]  |__ muted = $muted")
        audioDecoder?.setAvSyncController(avSyncController)
        audioDecoder?.setSpeed(speed.toValue())
        // Mute is forced on at any speed other than x1, matching setPlaySpeed.
        audioDecoder?.setMuteOn(if (speed == Speed.x1) muted else true)
        TGLog.i(TAG, "[$instanceIdentity][createAudioDecoderOnce]  |__ audioEnable = $enableAudio")
        audioDecoder?.setEnableAudio(enableAudio)
        audioDecoder?.onAudioDataDropped = onAudioDataDropped
        // If recording is already running, the audio record callback is attached now; otherwise
        // the observer's onStart attaches it when recording starts.
        if (screenRecord.isStarted) audioDecoder?.onRecordFile = audioRecordConsumer // 音频录像回调设置
        audioDecoder?.setAudioPlayInCommunicationMode(audioOutputChannel === AudioMode.MODE_IN_COMMUNICATION)
        audioDecoder?.start()
        TGLog.i(TAG, "[$instanceIdentity][createAudioDecoderOnce]  |__ Done.")
    }

    fun bindTextureViewToVideoDecoder() {
        TGLog.i(TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] ...")
        // All four checks must pass for the bind to happen. A failed check only logs, and binding
        // is retried on the next surface-available event.
        if (videoDecoder == null) {
            TGLog.i(TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] videoDecoder not ready")
            return
        }
        if (textureView.parent == null) {
            TGLog.i(TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] textureView not attached")
            return
        }
        if (!textureView.isAvailable) {
            TGLog.i(TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] textureView not available")
            return
        }
        if (codecId == 0) {
            TGLog.i(TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] codecId == 0")
            return
        }

        videoDecoder?.initMediaSync(textureView, codecId)
        // The play type comes from the base class and is applied after every successful bind.
        videoDecoder?.setPlayType(playType)

        TGLog.i(TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] bind with $videoDecoder")
    }

    companion object {
        const val TAG = "_DeprecatedMediaRender_"

        private fun appendAudioToRecord(mediaRender: DeprecatedMediaRender, frames: AVFrames) {
            if (mediaRender.screenRecord.isStarted) {
                mediaRender.screenRecord.appendAudio(frames)
            }
        }

        private fun appendVideoToRecord(mediaRender: DeprecatedMediaRender, frames: AVFrames) {
            if (mediaRender.screenRecord.isStarted) {
                mediaRender.screenRecord.appendVideo(frames)
            }
        }

        /**
         * Worked example: a UTC update stores 5000 and sets pending. The next relative value, 200,
         * becomes the base, giving 200 - 200 + 5000 = 5000; a later 240 gives 5040.
         */
        private fun onPlayerUtcTimestampUpdate(mediaRender: DeprecatedMediaRender, relative: Long) {
            // The raw relative value is forwarded first, whether or not a UTC time is known.
            mediaRender.onPlayerRelativeTimestampUpdate?.accept(relative)
            if (mediaRender.utcPending) {
                mediaRender.utcBaseTimestamp = relative
                mediaRender.utcPending = false
            }
            TGLog.i(TAG, "[onPlayerUtcTimestampUpdate][UTC] origin $relative")
            TGLog.i(TAG, "[onPlayerUtcTimestampUpdate][UTC] standardRelativeTime ${mediaRender.utcBaseTimestamp}")
            TGLog.i(TAG, "[onPlayerUtcTimestampUpdate][UTC] format ${DateUtil.getStrToTime(mediaRender.utcTimestamp)}")
            val utc: Long = relative - mediaRender.utcBaseTimestamp + mediaRender.utcTimestamp
            TGLog.i(TAG, "[onPlayerUtcTimestampUpdate][UTC] format ${DateUtil.getStrToTime(utc)}")
            // While no UTC time is known (0), only the relative value above is delivered.
            if (mediaRender.utcTimestamp > 0) {
                mediaRender.onPlayerUtcTimestampUpdate?.accept(utc)
            }
        }

        private fun onMediaPlayerReset(mediaRender: DeprecatedMediaRender, reset: Int) {
            TGLog.i(TAG, "[${mediaRender.instanceIdentity}][onMediaPlayerReset]")
            mediaRender.onPlayReset?.accept(reset)
        }

        private fun notifyVideoSizeChanged(mediaRender: DeprecatedMediaRender) {
            // The size is read when the format changes and reported as 0 x 0 if the decoder is
            // missing.
            val width = mediaRender.videoDecoder?.videoWidth ?: 0
            val height = mediaRender.videoDecoder?.videoHeight ?: 0
            mediaRender.onVideoSizeChanged?.accept(Pair(width, height))
        }

        private fun onUtcTimestampUpdate(mediaRender: DeprecatedMediaRender, utc: Long) {
            TGLog.i(TAG, "[RenderTimestampUpdate][UTC][onUtcTimestampUpdate] origin $utc")
            TGLog.i(TAG, "[RenderTimestampUpdate][UTC][onUtcTimestampUpdate] format ${DateUtil.getStrToTime(utc)}")
            mediaRender.utcPending = false // release time
            // utcTimestamp is stored before pending is set to true, so a relative update that sees
            // pending as true rebases against this new value.
            mediaRender.utcTimestamp = utc
            mediaRender.utcPending = true // need update time
        }

        private fun onPlayerDelayUpdate(mediaRender: DeprecatedMediaRender, second: Double) {
            mediaRender.onPlayerDelayUpdate?.accept(second)
        }
    }
}
