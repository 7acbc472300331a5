/*
 * Abstract contract for a player that takes AVFrames through addAudio and addVideo, renders video
 * into the held TextureView and plays audio, with play, pause, resume and reset driving playback.
 * Subclasses report start, end, reset, timestamps, delay and video size through the nullable
 * Consumer fields, and get surface lifecycle calls through onSurfaceTextureAvailable and
 * onSurfaceTextureDestroyed. Settings such as muted, speed and audio channel are public vars that
 * this base class stores without checks.
 */
package com.brirolin.core.media.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.TextureView
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.address
import com.brirolin.core.media.source.impl.Speed
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.AvSyncController
import com.tg.data.media.OnMediaScaleChangedListener

/**
 * Both context and textureView stay mutable after construction, and this base class only stores
 * them.
 */
abstract class MediaRender(context: Context, var textureView:TextureView) {
    var onPlayStart: Consumer<Any?>? = null
    var onPlayEnd: Consumer<Any?>? = null
    var onPlayReset: Consumer<Any?>? = null

    var onPlayerRelativeTimestampUpdate: Consumer<Long>? = null;
    var onPlayerUtcTimestampUpdate: Consumer<Long>? = null;
    var onPlayerDelayUpdate: Consumer<Double>? = null;
    var onVideoSizeChanged : Consumer<Pair<Int, Int>>? = null

    var videoCapabilityEnable: Boolean = false
    var playType: Int = 0
    var muted: Boolean = false

    var playEnable: Boolean = true
    var instanceIdentity: String = ""
    var audioOutputChannel: AudioMode = AudioMode.MODE_NORMAL
    var enableAudio = true
    var onAudioDataDropped:Consumer<Boolean>? = null
    var deviceId:String = ""

    var context: Context = context

    var speed:Speed = Speed.x1

    /**
     * Replaces the empty default with the value from address(this) at construction; because the
     * field is a var, callers can still overwrite it later.
     */
    init {
        instanceIdentity = address(this)
    }

    abstract fun addAudio(aVFrames: AVFrames)
    abstract fun addVideo(aVFrames: AVFrames)
    abstract fun pause()
    abstract fun play(audio: Boolean)
    abstract fun resume()
    abstract fun reset()

    abstract fun mute(mute:Boolean)
    abstract fun enableAudio(enable:Boolean)
    abstract fun enableAudioRenderInternal(enable:Boolean)
    /**
     * Receives its TextureView as an argument instead of reading the textureView field.
     */
    abstract fun screenshot(textureView: TextureView): Bitmap?
    abstract fun screenRecord(): DeviceScreenRecord


    abstract fun setOnMediaScaleChangedListener(onMediaScaleChangedListener: OnMediaScaleChangedListener)
    abstract fun onSurfaceTextureAvailable(textureView: TextureView, surface: SurfaceTexture, width: Int, height: Int)
    abstract fun onSurfaceTextureDestroyed(switchParam: SurfaceTexture?)
    abstract fun setAvSyncController(avSyncControl: AvSyncController)



    abstract fun setPlaySpeed(speed:Speed)
    abstract fun setDisplaySize(fullWidth: Int, fullHeight: Int)

    /**
     * 设置录制视频的比例
     */
    abstract fun setRecordScale(mRecordScale: Float)

    /****************************** 内部属性获取*************************** */
    /*
     * 视频播放的像素尺寸
     */
    abstract fun getPixelWidth(): Int

    abstract fun getPixelHeight(): Int



    companion object {
        internal const val TAG = "_MediaRender_"
    }
}
