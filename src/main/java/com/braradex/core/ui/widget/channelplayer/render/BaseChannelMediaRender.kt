/*
 * Keeps one player per camera index and fans playback, recording, screenshot, mute and resize
 * calls out to them, reporting results to the component. initDeviceMediaSource must run before
 * createRender, which builds a player and stores it in the map. attach then places that player in
 * a parent view, and play or stop drives every stored player at once. The map, the attached flags,
 * the rendered flag and the isCallPlay guard are shared by all of these calls. Results from
 * recording finish and from screenshots reach the component through posts to the main looper.
 */
package com.braradex.core.ui.widget.channelplayer.render

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import android.view.TextureView
import android.view.ViewGroup

import androidx.core.util.Consumer

import com.blankj.utilcode.util.LogUtils
import com.braradex.core.ui.widget.videoplayer.controller.IVideoComponentController
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.braradex.core.ui.widget.videoplayer.exception.ControlVideoNoPlayException
import com.brirolin.base.toolkit.BitmapUtil
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.render.DeviceScreenRecord
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex
import com.brirolin.core.media.source.impl.live.LiveResolutions
import com.tg.data.media.AvSyncController

import java.io.File
import java.util.LinkedHashMap
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 多通道布局管理
 */
abstract class BaseChannelMediaRender(
    protected val context: Context,
    protected val component: IVideoComponentController
) : IVideoPlayerControl {

    /**
     * Insertion order is kept, so play, stop and resize walk channels in creation order, and a
     * second createRender for the same index replaces that index's entry.
     */
    protected val channelDeviceMediaRender: LinkedHashMap<Int, MultiMediaPlayer<*>> = linkedMapOf()

    /**
     * An index with no entry counts as not attached, since attach only checks for true.
     */
    protected val channelAttached: ArrayMap<Int, Boolean> = ArrayMap()

    /**
     * Set by the first rendered frame of any channel and cleared by any detach call.
     */
    protected val rendered: AtomicBoolean = AtomicBoolean(false)

    /**
     * Calling createRender before initDeviceMediaSource throws
     * UninitializedPropertyAccessException here.
     */
    protected lateinit var facade: DeviceFacade

    /**
     * One sync controller is handed to every player this class creates.
     */
    private val avSyncController: AvSyncController = AvSyncController()

    private var mainThreadHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Receives the Int that a player's first-frame callback passes, after rendered has been set.
     */
    var observeFirstFrameRendered: ((Int) -> Unit)? = null

    /**
     * Screenshots and recordings are saved here as TG-<current millis>.jpg or .mp4.
     */
    private var albumPath = Environment.getExternalStorageDirectory()
        .toString() + File.separator + Environment.DIRECTORY_DCIM

    protected var channelCount: Int = 0

    var timeZone = TimeZone.getDefault()

    /**
     * Makes play act only on a false-to-true change and stop only on a true-to-false change, so
     * repeated calls do nothing.
     */
    protected val isCallPlay = AtomicBoolean(false)

    internal fun initDeviceMediaSource(facade: DeviceFacade, channelCount: Int) {
        this.facade = facade
        this.channelCount = channelCount
    }

    protected abstract fun createMultiMediaPlayer(cameraIndex: Int): MultiMediaPlayer<*>

    /**
     * 创建播放器
     */
    internal fun createRender(cameraIndex: Int, textureView: TextureView? = null) {
        // The player comes from the subclass, and its data source is built from the facade stored
        // by initDeviceMediaSource.
        createMultiMediaPlayer(cameraIndex).run {
            val dataSource = createMediaSource(facade)
            // With a TextureView the render draws into it; without one the render is built from
            // context and data source alone.
            setMediaRender(textureView?.let {
                DeviceMediaRender(context, dataSource, it)
            } ?: DeviceMediaRender(
                context, dataSource))
            setAvSyncController(avSyncController)
            setScaleMode(DeviceMediaRender.ScaleMode.FILL)
            // On the first frame: mark rendered, notify the external observer, then the component.
            observeFirstFrameRendered {
                rendered.set(true)
                LogUtils.e("observeFirstFrameRendered rendered = ${rendered.get()}")
                observeFirstFrameRendered?.invoke(it)
                component.onFirstFrameRendered()
            }
            // If the player has no screen recorder, no recording observer is set.
            this.screenRecord()?.recordStatusObserver = object :
                DeviceScreenRecord.RecordStatusObserver {
                override fun onStart() {
                    LogUtils.i("[RecordStatusObserver][onStart] ")
                }

                override fun onDurationUpdate(duration: Long) {
                    LogUtils.i("[RecordStatusObserver][onDurationUpdate] $duration")
                    component.onScreenRecordDurationUpdate(cameraIndex, duration)
                }

                override fun onComplete(success: Boolean, path: String) {
                    LogUtils.i("[RecordStatusObserver][onComplete] $success")
                }
            }
            channelDeviceMediaRender[cameraIndex] = this

        }
    }

    /**
     * 展示播放器
     */
    internal fun attach(cameraIndex: Int, parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        LogUtils.e("[${this::class.java.simpleName}] attach to parent view cameraIndex [${cameraIndex}]")
        // Attaching an index that is already attached detaches it first, which also clears
        // rendered.
        if (channelAttached[cameraIndex] == true) {
            detach(cameraIndex)
        }
        channelAttached[cameraIndex] = true
        channelDeviceMediaRender[cameraIndex]?.attach(parent, layoutParams)
    }

    /**
     * 移除播放器
     * -1 : 移除全部
     */
    internal fun detach(cameraIndex: Int) {
        LogUtils.e("[${this::class.java.simpleName}] detach to parent view")
        // rendered is cleared even when the index has no player.
        rendered.set(false)
        // -1 detaches every player and clears all flags; any other index detaches one player and
        // marks it false.
        if (cameraIndex == -1) {
            channelDeviceMediaRender.forEach {
                it.value.detach()
            }
            channelAttached.clear()
            return
        }
        channelDeviceMediaRender[cameraIndex]?.detach()
        channelAttached[cameraIndex] = false
    }

    override fun onUpdateConnectStatus(status: Status) {
        component.onUpdateConnectStatus(status)
    }

    override fun isRendered(): Boolean {
        return rendered.get()
    }


    override fun play() {
        if (isCallPlay.compareAndSet(false, true)) {
            component.onShowLoading()
            LogUtils.e("[BaseChannelMediaRender] play channel count = ${channelDeviceMediaRender.count()}")
            channelDeviceMediaRender.forEach {
                it.value.play(true)
            }
        }
    }

    override fun stop() {
        if (isCallPlay.compareAndSet(true, false)) {
            component.onHideLoading()
            LogUtils.e("[BaseChannelMediaRender] play channel count = ${channelDeviceMediaRender.count()}")
            channelDeviceMediaRender.forEach {
                it.value.play(false)
            }
        }
    }

    /**
     * pause, resume, seekTo and setSpeed do nothing at this level.
     */
    override fun pause() {

    }

    override fun resume() {
    }

    override fun seekTo(time: Long) {

    }

    override fun setSpeed(cameraIndex: Int, speed: Speed) {

    }

    override fun currentSpeed(cameraIndex: Int): Speed {
        //固定播放
        return Speed.x1
    }

    override fun isPlaying(cameraIndex: Int): Boolean {
        // An index with no player counts as not playing.
        return channelDeviceMediaRender[cameraIndex]?.isPlaying() ?: false
    }

    override fun startScreenRecord(cameraIndex: Int) {
        // An unknown index returns silently; a known but idle player reports
        // ControlVideoNoPlayException.
        val player = channelDeviceMediaRender[cameraIndex] ?: return
        if (!isPlaying(cameraIndex)) {
            component.onError(ControlVideoNoPlayException())
            return
        }

        // Starting again while already recording does nothing.
        if (!player.isScreenRecording()) {
            player.screenRecord()?.start()
            component.onScreenRecord(cameraIndex, true)
        }
    }

    override fun stopScreenRecord(cameraIndex: Int) {
        val player = channelDeviceMediaRender[cameraIndex] ?: return
        if (player.isScreenRecording()) {
            val file = File(
                albumPath, "TG-${System.currentTimeMillis()}" + ".mp4"
            )
            // The success or failure result is posted to the main thread, because finish reports
            // it through a callback.
            player.screenRecord()?.finish(file.absolutePath){ success -> runOnMainThread {
                if (success)
                    component.onScreenRecordSuccess(cameraIndex, file)
                else
                    component.onScreenRecordFailed(cameraIndex)
            } }
            // Recording stop is reported at once for this channel, before finish has completed.
            component.onScreenRecord(cameraIndex, false)
        }
    }

    override fun isScreenRecording(cameraIndex: Int): Boolean {
        // Follows the recorder's isStarted flag; a missing player or recorder gives false.
        return channelDeviceMediaRender[cameraIndex]?.screenRecord()?.isStarted ?: false
    }

    override fun screenshot(cameraIndex: Int) {
        val player = channelDeviceMediaRender[cameraIndex]
        if (player == null) {
            LogUtils.e("没有找到对应的render [${cameraIndex}]")
            return
        }
        if (!isPlaying(cameraIndex)) {
            component.onError(ControlVideoNoPlayException())
            return
        }
        LogUtils.e("开始截图")
        // Capturing and saving run on the calling thread; only the component callbacks are posted.
        val bitmap = player.screenshot()
        if (bitmap != null) {
            val file = File(albumPath, "TG-${System.currentTimeMillis()}" + ".jpg")
            LogUtils.e("即将保存图片到：》》》 ${file.path}")
            BitmapUtil.saveBitmapToFile(
                file,
                bitmap,
                Bitmap.CompressFormat.JPEG)
            // Success is judged by whether the file exists; the media-scan broadcast makes the
            // saved image visible to other apps.
            if (file.exists()) {
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(file)
                context.sendBroadcast(intent)
                runOnMainThread {
                    component.onScreenShotSuccess(cameraIndex, file)
                }
                LogUtils.e("截图已保存到：》》》 ${file.path}")
            } else {
                runOnMainThread {
                    component.onScreenShotFailed()
                }
            }
        } else {
            LogUtils.e("截图失败， SDK没有返回bitmap")
            runOnMainThread {
                component.onScreenShotFailed()
            }
        }
    }

    /**
     * Calls back with null only when no player exists. It gives no callback at all when the player
     * is idle or returns no bitmap, and it calls back on the calling thread.
     */
    fun screenshotThumbnail(cameraIndex: Int, callback: (Bitmap?) -> Unit) {
        val player = channelDeviceMediaRender[cameraIndex]
        if (player == null) {
            callback(null)
            return
        }
        if (!player.isPlaying()) return
        player.screenshot()?.let { callback(it) }
    }

    override fun mute(cameraIndex: Int, mute: Boolean) {
        val player = channelDeviceMediaRender[cameraIndex] ?: return

        player.mute(mute)
        component.onMute(cameraIndex, mute)
    }

    override fun isMute(cameraIndex: Int): Boolean {
        // An unknown index reports muted.
        val player = channelDeviceMediaRender[cameraIndex] ?: return true
        return player.isMute()
    }

    override fun setRecordDataSource(cameraIndex: Int, dataSource: CloudVideoIndex.Record) {

    }

    override fun switchVideoResolution(cameraIndex: Int, resolution: LiveResolutions) {
    }

    override fun queryCurrentVideoResolutions(
        cameraIndex: Int,
        callback: (LiveResolutions) -> Unit
    ) {
    }

    /**
     * No resolution is known at this level, so the result is always -1.
     */
    override fun currentVideoResolution(cameraIndex: Int): Int {
        return  -1
    }

    override fun querySupportedResolutions(
        cameraIndex: Int,
        callback: Consumer<Resp<List<LiveResolutions>>>
    ) {
    }

    override fun resize() {
        channelDeviceMediaRender.forEach {
            it.value.resize()
        }
    }

    override fun setPtzCameraIndex(index:Int) {

    }

    /**
     * Any message sent to this handler marks the render prepared. The lambda runs only when a
     * message is handled, which is after isPrepared below has been set to false.
     */
    protected val prepareHandler = Handler(Looper.getMainLooper()) {
        isPrepared = true
        return@Handler true
    }

    protected var isPrepared = false

    /**
     * Always posts, even from the main thread, so the runnable runs after the current work
     * finishes.
     */
    protected fun runOnMainThread(runnable: Runnable) {
        mainThreadHandler.post(runnable)
    }

}
