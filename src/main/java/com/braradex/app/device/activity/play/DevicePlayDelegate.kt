/*
 * Plays a device's video in one parent view, switching between three source/render pairs: live
 * stream, on-device storage playback and cloud-storage playback. A numeric play model picks the
 * active pair, and the activity lifecycle starts that pair on resume and stops it on pause. Every
 * start or stop goes through checkAttach, so attach must be called first or the call is only
 * logged. Starting any pair first stops all pairs, so at most one render is attached at a time.
 * Render state and the live frame rate are published as StateFlows, and cloud fetch events are
 * passed on to an optional observer.
 */
package com.braradex.app.device.activity.play

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.app.device.utils.asTime
import com.brirolin.base.toolkit.BitmapUtil
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.impl.cloud.CloudRecord
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource
import com.brirolin.core.media.source.impl.live.LiveResolutions
import java.io.File
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The lifecycle observer is added during construction, before attach can have run, so any start
 * that the registration itself triggers is dropped by checkAttach.
 */
class DevicePlayDelegate(
    private val deviceProxy: DeviceFacadeProxy,
    private val activity: AppCompatActivity
) {

    /**
     * Set only by attach; while either is null, every start, stop and cloud call does nothing.
     */
    private var playParentGroup: ViewGroup? = null
    private var playLayoutParams: ViewGroup.LayoutParams? = null

    private val _liveRendered = MutableStateFlow(false)
    private val _cardRendered = MutableStateFlow(false)
    private val _cloudRendered = MutableStateFlow(false)

    /**
     * 0 selects live, 1 cloud and 2 card; resume, pause and switchByPlayModel act on this value,
     * and any other value starts or stops nothing.
     */
    var playModel: Int = 0

    /**
     * Frames counted since the last fps sample; liveObserver reads it and sets it back to zero.
     */
    private var liveFrameNum = 0L  // 帧数
    private val _fps = MutableStateFlow(0)
    /**
     * Timestamp of the last fps sample, on the same scale as the render's original timestamps.
     */
    private val liveFrameRateTimestamp = AtomicLong(0)  // 帧率计算时间戳
    private val liveFrameObserve: Consumer<MediaFrame> = Consumer {
        // 获取帧数(直播)
        liveFrameNum++
    }

    // 本地存储、云存储帧数暂不统计
    private val storageVideoFrame: Consumer<MediaFrame> = Consumer {}
    /**
     * These ignore frames but are fixed instances, so each unObserveVideoFrame removes the same
     * consumer that observeVideoFrame added.
     */
    private val cloudVideoFrame: Consumer<MediaFrame> = Consumer {}

    /**
     * Only a stop that finds its flag true tears anything down, so stopping a pair that is not
     * running does nothing.
     */
    private val liveEnabled: AtomicBoolean = AtomicBoolean(false)
    private val cloudEnabled: AtomicBoolean = AtomicBoolean(false)
    private val cardEnabled: AtomicBoolean = AtomicBoolean(false)

    /**
     * Screenshots and screen recordings are written here with millisecond-stamped names.
     */
    private val albumPath =
        Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM

    /**
     * Pause stops the current mode without changing playModel, so the next resume restarts the
     * same mode.
     */
    private val lifecycleEventObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> when (playModel) {
                    0 -> startLive()
                    1 -> startCloud()
                    2 -> startCard()
                }

                Lifecycle.Event.ON_PAUSE -> when (playModel) {
                    0 -> stopLive()
                    1 -> stopCloud()
                    2 -> stopCard()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    activity.lifecycle.removeObserver(this)
                }

                else -> {}
            }
        }
    }

    init {
        activity.lifecycle.addObserver(lifecycleEventObserver)
    }

    /**直播播放部分 Start*/
    private var liveMediaSource = deviceProxy.createDeviceLiveMediaSource()
    val liveMediaRender = DeviceMediaRender(activity, liveMediaSource)

    private var storageMediaSource = deviceProxy.createDeviceStorageMediaSource()
    private var storageMediaRender = DeviceMediaRender(activity, storageMediaSource)

    private var cloudStorageMediaSource = deviceProxy.createCloudStorageMediaSource(activity)
    private var cloudStorageMediaRender = DeviceMediaRender(activity, cloudStorageMediaSource)

    /**
     * Must follow the source and render initializers above, because both observer setups use those
     * properties.
     */
    init {
        liveObserver()
        cloudObserver()
    }

    val liveRendered = _liveRendered.asStateFlow()
    val cardRendered = _cardRendered.asStateFlow()
    val cloudRendered = _cloudRendered.asStateFlow()

    val fps: StateFlow<Int> = _fps

    /**
     * Forwards cloud fetch events to cloudObtainStatusObserver; onSuccess and the render status
     * callbacks are only logged or left empty.
     */
    private fun cloudObserver() {
        cloudStorageMediaSource.setObtainStatusObserver(object : CloudStorageMediaSource.ObtainStatusObserver {
            // End time of the latest data source, kept so that onStart can report a full range.
            private var endTime: Long? = null
            override fun onDataSourceChanged(dataSource: CloudStorageMediaSource.DataSource) {
                LogUtils.i("[ObtainStatusObserver][onDataSourceChanged] ${dataSource.startTime?.asTime()} ----> ${dataSource.endTime?.asTime()}")
                endTime = dataSource.endTime
                cloudObtainStatusObserver?.onDataSourceChanged(dataSource)
            }

            override fun onStart(time: Long) {
                LogUtils.i("[ObtainStatusObserver][onStart] time = ${time.asTime()}")
                // With a data source ending at 5000, onStart(2000) forwards (2000, 5000); before
                // any data source, it forwards (2000, 2000).
                cloudObtainStatusObserver?.onStart(time, endTime ?: time)
            }

            override fun onError(time: Long, code: Int, message: String) {
                LogUtils.i("[ObtainStatusObserver][onError] time = ${time.asTime()}, code = $code, message = $message ")
                cloudObtainStatusObserver?.onError(time, code, message)
            }

            override fun onSuccess(time: Long) {
                LogUtils.i("[ObtainStatusObserver][onSuccess] time = ${time.asTime()}")
            }

            override fun onComplete() {
                LogUtils.i("[ObtainStatusObserver][onComplete] ")
                cloudObtainStatusObserver?.onComplete()
            }
        })
        cloudStorageMediaRender.renderStatusObserver = object : DeviceMediaRender.RenderStatusObserver {
            override fun onStart() {}
            override fun onComplete() {}
        }
    }

    // Status回调，通过外部根据播放模式进行回调调用
    var cardBackConnectStatus: Consumer<ConnectStatus>? = null
    /**
     * Read when the live or card pair starts or stops; the same consumer is passed as both
     * arguments to observeConnectStatus.
     */
    var liveConnectStatus: Consumer<ConnectStatus>? = null

    fun createDeviceFacadeConnect() {
        deviceProxy.connect()
    }

    // 开始录屏
    fun screenRecordStart() {
        liveMediaRender.screenRecord().start()
    }

    // 结束录屏
    fun screenRecordFinish(result: (Boolean) -> Unit) {
        // If no recording has started, no file is written and result is never called.
        if (liveMediaRender.screenRecord().isStarted) {
            val file = File(albumPath, "HB-${System.currentTimeMillis()}.mp4")
            liveMediaRender.screenRecord()
                .finish(file.absolutePath) {
                    result(it)
                }
        }
    }

    // 查看音频状态
    fun isAudioProduceEnabled(): Boolean {
        return liveMediaSource.isAudioProduceEnabled()
    }

    // 切换音频开关
    fun switchLiveAudio(): Boolean {
        // Toggles the source's audio production and the render's audio output together, then
        // returns the new state.
        return if (liveMediaSource.isAudioProduceEnabled()) {
            liveMediaSource.enableAudioProduce(false)
            liveMediaRender.enableAudioRender(false)
            false
        } else {
            liveMediaSource.enableAudioProduce(true)
            liveMediaRender.enableAudioRender(true)
            true
        }
    }

    // 直播截图
    fun liveScreenshot(success: (File) -> Unit) {
        // 判断是否存在可渲染视频内容
        val bitmap = liveMediaRender.screenshot()
        // A null screenshot means nothing is saved and success is not called.
        if (bitmap != null) {
            val file = File(albumPath, "TG-${System.currentTimeMillis()}.jpg")
            BitmapUtil.saveBitmapToFile(file, bitmap, Bitmap.CompressFormat.JPEG)
            // success runs only if the JPEG exists on disk, and the media scanner is then told
            // about the file so it shows up in the gallery.
            if (file.exists()) {
                success(file)
                // 通知系统相册更新
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(file)
                activity.sendBroadcast(intent)
            }
        }
    }

    fun liveScreenReset() {
        liveMediaRender.reset()
    }

    // 添加渲染监听
    private fun liveObserver() {
        // Set back to false by stopLive, so every new live start waits for a fresh first frame.
        liveMediaRender.observeFirstFrameRendered { _liveRendered.value = true }
        liveMediaRender.onOriginalTimestampUpdate = Consumer {
            // Example: last sample at 10000 and 31 frames counted, with an update at 11033, gives
            // 31000 / 1033, which integer division makes 30 fps.
            if (it - liveFrameRateTimestamp.get() > 1000) {
                // 获取帧率 (直播)
                val frameRate = (liveFrameNum * 1000 / (it - liveFrameRateTimestamp.get())).toInt()
                liveFrameNum = 0
                liveFrameRateTimestamp.set(it)
                _fps.value = frameRate
            }
        }
    }

    /**直播播放部分 End*/

    /**设备辅助部分 Start*/
    class LiveObserverBuilder {
        private var frameRendered: (() -> Unit)? = null

        fun firstFrameRendered(block: () -> Unit) {
            frameRendered = block
        }

    }
    /**设备辅助部分 End*/


    /**sdCard回放 Start*/
    fun querySDCardRecord(date: Date) {

    }
    /**sdCard回放 End*/


    /**云存储回放 Start*/
    interface CloudObtainStatusObserver {

        fun onDataSourceChanged(dataSource: CloudStorageMediaSource.DataSource)

        fun onStart(startTime: Long, endTime: Long)

        fun onError(time: Long, code: Int, message: String)

        fun onComplete()
    }
    /**
     * When null, cloud fetch events are only logged.
     */
    var cloudObtainStatusObserver: CloudObtainStatusObserver? = null

    /**云存储回放 End*/

    /**渲染开关 Start*/
    fun attach(parentView: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        // Only stores the view and params; the renders are attached to them when a mode starts.
        playParentGroup = parentView
        playLayoutParams = layoutParams
    }

    /**
     * Passing the current model does nothing. playModel is updated even when attach has not run,
     * so the next resume starts the new mode.
     */
    fun switchByPlayModel(model: Int) {
        if (playModel != model) {
            when (model) {
                0 -> startLive()
                1 -> startCloud()
                2 -> startCard()
            }
            playModel = model
        }
    }

    /**
     * stopAll also stops live itself, so calling startLive while live is running tears it down and
     * starts it again.
     */
    fun startLive() = checkAttach {
        stopAll()
        if (liveEnabled.compareAndSet(false, true)) {
            liveConnectStatus?.let { deviceProxy.observeConnectStatus(it, it) }
            // Both values are non-null here, because checkAttach runs this block only when both
            // are set.
            liveMediaRender.attach(playParentGroup!!, playLayoutParams!!)
            liveMediaRender.enableVideoRender(true)
            liveMediaRender.enableAudioRender(true)
            // Decoded frames feed liveFrameNum for the fps calculation.
            liveMediaSource.observeVideoFrame(liveFrameObserve)  // 接收已解码帧
            liveMediaSource.enableVideoProduce(true)
            liveMediaSource.enableAudioProduce(true)
        }
    }

    fun stopLive() = checkAttach {
        if (liveEnabled.compareAndSet(true, false)) {
            _liveRendered.value = false
            // 移除连接监听
            liveConnectStatus?.let { deviceProxy.unObserveConnectStatus(it) }
            liveMediaSource.enableVideoProduce(false)
            liveMediaSource.enableAudioProduce(false)
            liveMediaSource.unObserveVideoFrame(liveFrameObserve)  //移除接收已解码帧
            liveMediaRender.enableVideoRender(false)
            liveMediaRender.enableAudioRender(false)
            liveMediaRender.detach()
        }
    }

    /**
     * Attaches the storage render and registers its frame observer, but does not turn on video or
     * audio production of the storage source.
     */
    fun startCard() = checkAttach {
        stopAll()
        if (cardEnabled.compareAndSet(false, true)) {
            LogUtils.e("========== startCard =============")
            // 监听连接状态
            cardBackConnectStatus?.let { deviceProxy.observeConnectStatus(it, it) }
            storageMediaRender.attach(playParentGroup!!, playLayoutParams!!)
            storageMediaRender.enableVideoRender(true)
            storageMediaRender.enableAudioRender(true)
            storageMediaSource.observeVideoFrame(storageVideoFrame)
        }
    }

    fun stopCard() = checkAttach {
        if (cardEnabled.compareAndSet(true, false)) {
            // 移除连接监听
            cardBackConnectStatus?.let { deviceProxy.unObserveConnectStatus(it) }
            storageMediaSource.enableVideoProduce(false)
            storageMediaSource.enableAudioProduce(false)
            storageMediaSource.unObserveVideoFrame(storageVideoFrame)  // 移除数据源监听
            storageMediaRender.enableVideoRender(false)
            storageMediaRender.enableAudioRender(false)
            storageMediaRender.detach()
        }
    }

    fun startCloud() = checkAttach {
        stopAll()
        if (cloudEnabled.compareAndSet(false, true)) {
            cloudStorageMediaRender.attach(playParentGroup!!, playLayoutParams!!)
            cloudStorageMediaRender.enableVideoRender(true)
            cloudStorageMediaRender.enableAudioRender(true)
            cloudStorageMediaSource.observeVideoFrame(cloudVideoFrame)
            cloudStorageMediaSource.enableVideoProduce(true)
            cloudStorageMediaSource.enableAudioProduce(true)
        }
    }

    /**
     * Unlike the live and card stops, this registers and removes no connection-status consumer.
     */
    fun stopCloud() = checkAttach {
        if (cloudEnabled.compareAndSet(true, false)) {
            cloudStorageMediaRender.enableVideoRender(false)
            cloudStorageMediaRender.enableAudioRender(false)
            cloudStorageMediaSource.unObserveVideoFrame(cloudVideoFrame)  // 移除接收已解码帧
            cloudStorageMediaSource.enableVideoProduce(false)
            cloudStorageMediaSource.enableAudioProduce(false)
            cloudStorageMediaRender.detach()
        }
    }

    /**
     * Each stop goes through checkAttach and its enabled flag, so pairs that are not running are
     * skipped.
     */
    fun stopAll() {
        stopLive()
        stopCloud()
        stopCard()
    }

    /**
     * Restarts the cloud pair, sets playModel to 1 so that resume restores cloud playback, then
     * sets the record as the data source; without attach the whole block is skipped.
     */
    fun playCloudRecord(cloudRecord: CloudRecord) = checkAttach {
        startCloud()
        playModel = 1
        cloudStorageMediaSource.setDataSource(
            cloudRecord.toDataSource()
        )
    }

    /**
     * Seeks the cloud source, then resets the cloud render.
     */
    fun seekCloudRecord(startTime: Long) = checkAttach {
        cloudStorageMediaSource.seek(startTime)
        cloudStorageMediaRender.reset()
    }
    /**渲染开关 End*/


    /**单独提取的方法 Start*/
    fun querySupportedResolutions(success: (List<LiveResolutions>) -> Unit) {
        // The callback runs only when the query succeeds; a failed query calls nothing.
        liveMediaSource.querySupportedResolutions {
            if (it.success) success((it.data as MutableList<LiveResolutions>))
        }
    }

    fun currentVideoResolution(): Int {
        return liveMediaSource.currentVideoResolution()
    }

    fun switchVideoResolution(liveResolutions: LiveResolutions) {
        liveMediaSource.switchVideoResolution(liveResolutions)
    }
    /**单独提取的方法 End*/


    /**私有方法 Start*/
    private fun checkAttach(action: () -> Unit): DevicePlayDelegate {
        return if (playParentGroup == null || playLayoutParams == null) {
            LogUtils.e("先调用attach方法")
            this
        } else {
            action.invoke()
            this
        }
    }
    /**私有方法 End*/

}
