/*
 * Wraps a DeviceFacade in a DeviceMediaRender and provides the shared player controls: muting,
 * screenshots, screen recording, connecting and first-frame tracking. initRender must run before
 * anything else. It stores the facade, builds the render from the subclass's MediaSource, attaches
 * the first-frame and record-status observers, and then passes the render to configureRender.
 * Controls that go through mediaRender do nothing while it is null. Results are reported to the
 * IVideoComponentController, and file results are posted to the main thread. Resolution, speed and
 * seek controls are empty here so that subclasses can override them.
 */
package com.braradex.core.ui.widget.videoplayer.render

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.util.Consumer
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.ui.widget.videoplayer.controller.IVideoComponentController
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.brirolin.base.toolkit.BitmapUtil
import com.brirolin.base.toolkit.functions.Observer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.render.DeviceScreenRecord
import com.brirolin.core.media.source.MediaSource
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex
import com.brirolin.core.media.source.impl.live.LiveResolutions
import java.io.File
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @Description：播放渲染抽象基类；负责静音、截图与录屏控制，由子类提供MediaSource并配置DeviceMediaRender
 */
abstract class BaseMediaRender(
    protected val context: Context,
    protected val component: IVideoComponentController
) : IVideoPlayerControl {
    /**
     * Set by initRender; connect and connected fall back to their defaults while it is null.
     */
    protected var facade: DeviceFacade? = null
    protected var mediaRender: DeviceMediaRender? = null
    /**
     * True from the first rendered frame until detach, and read by isRendered.
     */
    protected val rendered: AtomicBoolean = AtomicBoolean(false)
    private val mainThreadHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * DCIM folder under the external storage root, where screenshots and recordings are written as
     * TG-<millis>.jpg or TG-<millis>.mp4.
     */
    private val albumPath: String = (Environment.getExternalStorageDirectory().toString()
            + File.separator + Environment.DIRECTORY_DCIM)
    var observeFirstFrameRendered: Observer? = null
    /**
     * Available to subclasses; for example, CardMediaRender uses it to format seek times in its
     * logs.
     */
    var timeZone = TimeZone.getDefault()


    /**
     * Calling this again replaces facade and mediaRender. Without a textureView, the two-argument
     * DeviceMediaRender constructor is used. configureRender runs last, so the subclass receives a
     * render that already has the base observers attached.
     */
    fun initRender(facade: DeviceFacade, textureView: TextureView? = null) {
        this.facade = facade
        mediaRender = if (textureView != null) DeviceMediaRender(
            context,
            createDeviceMediaSource(facade),
            textureView
        ) else DeviceMediaRender(context, createDeviceMediaSource(facade))
        // 渲染首帧
        mediaRender!!.observeFirstFrameRendered {
            // The flag is set before the component is notified, so isRendered already returns true
            // inside onFirstFrameRendered.
            rendered.set(true)
            LogUtils.e("observeFirstFrameRendered rendered = " + rendered.get())
            component.onFirstFrameRendered()
        }
        // 录屏
        mediaRender!!.screenRecord()
            .recordStatusObserver = object : DeviceScreenRecord.RecordStatusObserver {
                override fun onStart() {
                    LogUtils.i("[RecordStatusObserver][onStart] ")
                }

                override fun onDurationUpdate(duration: Long) {
                    LogUtils.i("[RecordStatusObserver][onDurationUpdate] $duration")
                    // The duration is forwarded unchanged, and camera index 0 is always reported.
                    component.onScreenRecordDurationUpdate(0, duration)
                }

                override fun onComplete(success: Boolean, path: String) {
                    LogUtils.i("[RecordStatusObserver][onComplete] $success")
                }
            }
        // 解码渲染相关
        configureRender(mediaRender!!)
    }


    /**
     * Called once per initRender, before the render exists; subclasses may keep the returned
     * source to drive it later.
     */
    protected abstract fun createDeviceMediaSource(facade: DeviceFacade): MediaSource

    protected abstract fun configureRender(render: DeviceMediaRender)


    /**
     * Runs the interface default first, then connects the facade if initRender has stored one.
     */
    override fun connect() {
        super.connect()
        facade?.connect()
    }

    override fun connected(): Boolean {
        // The interface default is used only when no facade has been set.
        return facade?.connected() ?: super.connected()
    }

    private fun isFirstRendered(): Boolean {
        return rendered.get()
    }

    protected fun runOnMainThread(runnable: Runnable) {
        mainThreadHandler.post(runnable)
    }

    /**
     * The action is skipped silently when no render exists, so callers get no error before
     * initRender.
     */
    protected fun withRender(action: (DeviceMediaRender) -> Unit) {
        mediaRender?.let(action)
    }

    internal fun attach(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        withRender {
            LogUtils.e("[${javaClass.simpleName}] attach view ")
            it.attach(parent, layoutParams)
        }
    }

    override fun isPlaying(cameraIndex: Int): Boolean {
        // The camera index is ignored because there is only one render stream.
        return mediaRender?.playing ?: false
    }

    override fun isRendered(): Boolean {
        return rendered.get()
    }

    internal fun detach() {
        // The flag is cleared before detaching, so isRendered reports false until the next first
        // frame.
        rendered.set(false)
        mediaRender?.detach()
    }

    override fun mute(cameraIndex: Int, mute: Boolean) {
        withRender {
            it.mute(mute)
            // The component is told about the mute change only if a render exists to apply it.
            component.onMute(0, mute)
        }
    }

    override fun isMute(cameraIndex: Int): Boolean {
        // Reports muted when there is no render.
        return mediaRender?.muted ?: true
    }

    override fun resize() {
        mediaRender?.resize()
    }

    override fun currentSpeed(cameraIndex: Int): Speed {
        return Speed.x1
    }

    override fun startScreenRecord(cameraIndex: Int) {
        // Recording starts only while playing and when not already recording, so repeated calls do
        // not restart it.
        if (mediaRender == null) return
        if (!isPlaying()) return
        if (!isScreenRecording()) {
            mediaRender!!.screenRecord().start()
            component.onScreenRecord(0, true)
        }
    }

    override fun isScreenRecording(cameraIndex: Int): Boolean {
        return mediaRender?.screenRecord()?.isStarted ?: false
    }

    override fun stopScreenRecord(cameraIndex: Int) {
        if (isScreenRecording()) {
            // For example, at time 123456 ms the file name is TG-123456.mp4.
            val filename: String = ("TG-"
                    + System.currentTimeMillis()).toString() + ".mp4"
            val file = File(albumPath, filename)
            // The finish result is posted to the main thread before the component is notified of
            // success or failure.
            mediaRender?.screenRecord()?.finish(file.absolutePath) { ret ->
                runOnMainThread {
                    if (ret) {
                        component.onScreenRecordSuccess(0, file)
                    } else {
                        component.onScreenRecordFailed()
                    }
                }
            }
            // The stop is reported immediately, before finish delivers its result.
            component.onScreenRecord(0, false)
        }
    }

    override fun screenshot(cameraIndex: Int) {
        if (!isPlaying()) return
        // API 33 and above require READ_MEDIA_IMAGES, while older versions require
        // WRITE_EXTERNAL_STORAGE; if the permission is missing, the method returns without any
        // callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    context, Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
        } else {
            if ((ActivityCompat.checkSelfPermission(
                    context, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED)
            ) {
                return
            }
        }
        val ret: Bitmap? = mediaRender?.screenshot()
        // If no bitmap is returned, neither the success nor the failure callback fires.
        if (ret != null) {
            val filename: String = ("TG-"
                    + System.currentTimeMillis()).toString() + ".jpg"
            val file: File = File(albumPath, filename)
            BitmapUtil.saveBitmapToFile(file, ret, Bitmap.CompressFormat.JPEG)
            // Success is judged by whether the file exists after saving.
            if (file.exists()) {
                // A media scan broadcast lets gallery apps index the new image.
                val mediaScanIntent: Intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val contentUri: Uri = Uri.fromFile(file)
                mediaScanIntent.data = contentUri
                context.sendBroadcast(mediaScanIntent)
                runOnMainThread { component.onScreenShotSuccess(0, file) }
            } else {
                runOnMainThread { component.onScreenShotFailed() }
            }
        }
    }

    override fun currentVideoResolution(cameraIndex: Int): Int {
        // -1 means this base class reports no resolution.
        return -1
    }

    /**
     * The remaining overrides are intentional no-ops for renders that lack these features.
     */
    override fun onUpdateConnectStatus(status: Status) {}

    override fun queryCurrentVideoResolutions(
        cameraIndex: Int,
        callback: (LiveResolutions) -> Unit
    ) {}

    override fun querySupportedResolutions(
        cameraIndex: Int,
        callback: Consumer<Resp<List<LiveResolutions>>>
    ) {}

    override fun seekTo(time: Long) {}

    override fun setPtzCameraIndex(index: Int) {}

    override fun setRecordDataSource(cameraIndex: Int, dataSource: CloudVideoIndex.Record) {}

    override fun setSpeed(cameraIndex: Int, speed: Speed) {}

    override fun switchVideoResolution(cameraIndex: Int, resolution: LiveResolutions) {}
}
