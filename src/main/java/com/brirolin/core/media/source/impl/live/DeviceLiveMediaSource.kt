/*
 * Drives a device's live stream through the camera held by the facade. Start and stop calls first
 * raise IoT control events, then open or close the show and audio. Every stream start or
 * resolution change sends a stream control command on channel 0 with the stored resolution. That
 * resolution field is the shared state: switching it while disconnected only stores it, so the
 * next startVideo applies it. While video runs, a UTC listener turns device seconds into
 * milliseconds for onReceiveRealTimestamp and starterUtcTimestamp. querySupportedResolutions sends
 * a config request and parses the device's Resolutions feature string into labelled stream values,
 * falling back to HD=1 and SD=5.
 */
package com.brirolin.core.media.source.impl.live

import android.text.TextUtils
import androidx.core.util.Consumer
import com.alibaba.fastjson.JSON
import com.welveto.custom.base.DeviceFeatureSettings
import com.brirolin.base.toolkit.StringUtils
import com.brirolin.base.toolkit.asTime
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.IoTControlEvent
import com.brirolin.core.media.source.impl.DeviceMediaSource
import com.brirolin.core.media.source.impl.Speed
import com.tg.app.camera.CameraCMDHelper
import com.tg.appcommon.android.TGLog

open class DeviceLiveMediaSource(deviceFacade: DeviceFacade) : DeviceMediaSource(deviceFacade) {

    companion object {

        const val TAG = "_MediaSource__Device_Live"

        const val AUTO_VALUE = "auto"
        const val HD_LABEL = "HD"
        const val SD_LABEL = "SD"
        const val RESOLUTIONS_KEY = "Resolutions"
    }

    /**
     * Stream value sent in every stream control command; the initial 5 matches the default SD
     * entry. It is public and mutable, and whatever it holds when startVideo runs is what the
     * device receives.
     */
    var resolution: Int = 5
    /**
     * Receives each live UTC timestamp in milliseconds; when null, timestamps are only stored in
     * starterUtcTimestamp.
     */
    var onReceiveRealTimestamp: Consumer<Long>? = null

    init {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][init] created.")
    }

    /**
     * Held as a field so startVideo attaches one reusable instance instead of a new lambda on each
     * start; stopVideo detaches it by setting null.
     */
    private val utcTimeListener = Consumer<Int> { onReceiveUtc(it) }

    /**
     * 获取分辨率值
     *
     * @return Int 分辨率值
     */
    fun currentVideoResolution(): Int {
        return resolution
    }

    /**
     * 查询设备支持的分辨率配置
     */
    fun querySupportedResolutions(consumer: Consumer<Resp<List<LiveResolutions>>>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][querySupportedResolutions] ...")
        // Reports code -1 and sends no request when the facade says the device is not connected.
        if (!deviceFacade.connected()) {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][querySupportedResolutions] device not connected")
            return
        }
        // 通过config 获取
        deviceFacade.instruct.create(32804)
            .send {
                onResolutionsResponse(consumer, it)
            }
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][querySupportedResolutions] sent")
    }

    open fun requireKeyFrame() {
        // Re-sends the channel-0 stream control command with the current resolution. Does nothing
        // if the facade has no camera or the camera is disconnected.
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null && camera.isConnected) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][requireKeyFrame] resolution = $resolution")
            CameraCMDHelper(camera).setStreamCtrlCMD(0, resolution)
        }
    }

    override fun startAudio() {
        // The audio-start event is raised before any camera check, so it fires even when there is
        // no camera or the camera is disconnected.
        deviceFacade.customizedIoTDevice?.onControlEvent(IoTControlEvent.ON_LIVE_AUDIO_START)
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][startAudio] ")
            if (camera.isConnected) {
                camera.startAudio()
            } else {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][startAudio]   |__ Not connected.")
            }
        }
    }

    override fun startVideo() {
        deviceFacade.customizedIoTDevice?.onControlEvent(IoTControlEvent.ON_LIVE_VIDEO_START)
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][startVideo] resolution = $resolution")
            // Skips when disconnected or already running, so repeated startVideo calls neither
            // restart the show nor resend the stream command.
            if (camera.isConnected && !camera.isRunningLiveVideo) {
                // Attached before the show starts, so UTC reports during this session reach
                // onReceiveUtc.
                camera.onLiveUtcTimeReceived = utcTimeListener
                camera.startShow()
                // Tells the device which stream to send on channel 0, using the stored resolution
                // (for example 1 after switching to the default HD entry).
                CameraCMDHelper(camera).setStreamCtrlCMD(0, resolution)
            } else {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][startVideo]" +
                        "     |__ connected = ${camera.isConnected} , internalRunning = ${camera.isRunningLiveVideo}")
            }
        }
    }

    override fun stopAudio() {
        deviceFacade.customizedIoTDevice?.onControlEvent(IoTControlEvent.ON_LIVE_AUDIO_END)
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopAudio] ")
        // Checks the facade's connection rather than the camera's own flag, unlike the start
        // methods.
        if (deviceFacade.connected()) {
            deviceFacade.cameraDoNotUseMe?.stopAudio()
        } else {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopAudio]   |__ Not connected.")
        }
    }

    override fun stopVideo() {
        deviceFacade.customizedIoTDevice?.onControlEvent(IoTControlEvent.ON_LIVE_VIDEO_END)
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopVideo] ")
        if (deviceFacade.connected()) {
            deviceFacade.cameraDoNotUseMe?.stopShow()
            // Clearing the listener stops further UTC updates from reaching onReceiveRealTimestamp
            // and starterUtcTimestamp.
            deviceFacade.cameraDoNotUseMe?.onLiveUtcTimeReceived = null
        } else {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopVideo]   |__ Not connected.")
        }
    }

    override fun setSpeed(speed: Speed) {
        // Speed requests are only logged; the stream is left unchanged.
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][setSpeed] ignored.")
    }

    /**
     * 切换视频分辨率
     *
     * @param liveResolutions 分辨率
     */
    fun switchVideoResolution(liveResolutions: LiveResolutions) {
        val resolutions = liveResolutions.value
        switchVideoResolution(resolutions)
    }

    /**
     * 切换视频分辨率
     *
     * @param resolutions 分辨率
     */
    open fun switchVideoResolution(resolutions: Int) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][setVideoResolution] resolutions = $resolutions")
        // Stored before the connection check, so a change made while disconnected is applied by
        // the next startVideo or requireKeyFrame.
        this.resolution = resolutions
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null && camera.isConnected()) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][setVideoResolution] resolution = $resolution")
            CameraCMDHelper(camera).setStreamCtrlCMD(0, resolution)
        }
    }

    @Deprecated("Use setVideoResolution() instead", level = DeprecationLevel.WARNING)
    fun setQuality(quality: LiveQuality) {
    }

    override fun playType(): Int {
        return 2
    }

    /**
     * 解析分辨率回调
     *
     * @param response Resp<ByteArray>
     * @param consumer Consumer<Resp<List<LiveResolutions>>>
     */
    private fun parseResolutionsConfiguration(
        response: Resp<ByteArray>,
        consumer: Consumer<Resp<List<LiveResolutions>>>
    ) {
        if (!response.success) {
            // A failed query is reported as -1, with the original code and message folded into the
            // error text.
            val error = "query failed (${response.code} ${response.message})"
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] $error")
            consumer.accept(Resp.error(-1, error))
            return
        }
        //默认
        val defaultLiveResolution = arrayListOf<LiveResolutions>()
        // Fallback list used when the device reports no Resolutions feature. HD maps to stream
        // value 1 and SD to 5, matching the first and last positions in mapResolutionIndex.
        defaultLiveResolution.add(LiveResolutions(HD_LABEL, 1))
        defaultLiveResolution.add(LiveResolutions(SD_LABEL, 5))

        var resolutionsConfig = ""
        try {
            val configBody = response.data!!
            // The whole response body is parsed as JSON. Only the feature map's Resolutions entry
            // is used; the feature and setting maps are just logged.
            val resolutionsResp: DeviceFeatureSettings.DeviceFeatureSettingsResp? = JSON.parseObject(configBody, DeviceFeatureSettings.DeviceFeatureSettingsResp::class.java)
            resolutionsResp?.feature?.let {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] Features : $it")
            }
            resolutionsResp?.setting?.let {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] Settings : $it")
            }
            resolutionsConfig = resolutionsResp?.feature?.get(RESOLUTIONS_KEY) ?: ""
        } catch (t: Throwable) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] error parse : ${t.message}")
            consumer.accept(
                Resp.error(-1, "parse as json failed : ${t.message}")
            )
        }

        //config为空时，使用默认配置
        if (TextUtils.isEmpty(resolutionsConfig)) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] no configuration, use default: $defaultLiveResolution")
            consumer.accept(Resp.success(defaultLiveResolution))
            return
        }
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] resolutionsConfig = $resolutionsConfig")
        val values = StringBuilder()
        // Every digit is dropped before splitting, e.g. "auto+HD2+SD4" becomes "auto+HD+SD".
        resolutionsConfig.forEach {
            if (!Character.isDigit(it)) {
                values.append(it)
            }
        }
        //去掉分辨率配置中的数字
        val valuesStr = values.toString()
        //根据+取出值
        val names: List<String> = valuesStr.split("+")
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] values = $valuesStr")
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] names = $names")
        if (names.isEmpty()) {
            consumer.accept(Resp.success(defaultLiveResolution))
            return
        }
        val resolutions = arrayListOf<LiveResolutions>()

        // Counts named positions excluding auto, so mapResolutionIndex can give the last non-auto
        // name the value 5.
        var size = names.size
        var isAuto = false
        if (names.contains(AUTO_VALUE)) {
            //包含自动 size-1
            size -= 1
            isAuto = true
        }

        //自动只能放在第一位
        var index = 0
        // Example: names [auto, HD, SD] give size 2 and isAuto true, so each index is lowered by
        // one. auto (index -1) gets 0, HD gets mapResolutionIndex(2,0)=1, and SD gets
        // mapResolutionIndex(2,1)=5.
        names.forEach { name ->
            val nextIndex = index + 1
            if (name.isNotEmpty()) {
                // The shift applies to every name, not just those after auto, so auto must come
                // first for the other names to start at index 0.
                if (isAuto) {
                    index--
                }
                if (StringUtils.equalsIgnoreCase(name, AUTO_VALUE)) {
                    resolutions.add(LiveResolutions(name, 0))
                } else {
                    resolutions.add(LiveResolutions(name, mapResolutionIndex(size, index)))
                }
            }
            // Advances even for skipped empty names, so an empty entry still takes up a position.
            index = nextIndex
        }

        TGLog.i(TAG, "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] resolutions = $resolutions")
        consumer.accept(Resp.success(resolutions))
    }

    /**
     * 根据数量映射
     *
     * @param size 总数
     * @param index 下标
     * @return Int
     */
    private fun mapResolutionIndex(size: Int, index: Int): Int {
        // position in the configured list -> stream value
        return when (index) {
            // Branches are tried top to bottom and the first match wins. Size 5 maps indexes 0..4
            // to 1,2,3,4,5. Size 3 maps 0,1,2 to 1,3,5, because size/2 catches index 1 before the
            // literal 1 branch. Size 1 maps index 0 to 1.
            0 -> {
                1
            }

            size - 1 -> {
                5
            }

            size / 2 -> {
                3
            }

            1 -> {
                2
            }

            3 -> {
                4
            }
            else -> {
                5
            }
        }
    }

    private fun onReceiveUtc(utc: Int) {
        // The Long literal widens the product, so a large second count cannot overflow Int.
        val millisecond = utc * 1000L
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][Receive-UTC] format = ${millisecond.asTime()}   ($millisecond)")
        onReceiveRealTimestamp?.accept(millisecond)
        // Updated after the callback runs, so code reading starterUtcTimestamp inside
        // onReceiveRealTimestamp still sees the previous value.
        starterUtcTimestamp = millisecond
    }

    private fun onResolutionsResponse(consumer: Consumer<Resp<List<LiveResolutions>>>, it: Resp<ByteArray>) {
        //解析分辨率
        parseResolutionsConfiguration(it, consumer)
    }
}
