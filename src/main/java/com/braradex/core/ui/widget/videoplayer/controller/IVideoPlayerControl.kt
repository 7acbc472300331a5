package com.braradex.core.ui.widget.videoplayer.controller

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex
import com.brirolin.core.media.source.impl.live.LiveResolutions

/**
 * PlayerControl: 播放控制器
 */
interface IVideoPlayerControl {

    /** 获取设备连接状态 */
    fun connected(): Boolean = false

    /** 获取实时视频分辨率 */
    fun currentVideoResolution(cameraIndex: Int = 0): Int

    /** 获取直播视频质量 */
    fun queryCurrentVideoResolutions(
        cameraIndex: Int = 0,
        callback: ((LiveResolutions) -> Unit)
    )

    /** 获取实时视频支持列表 */
    fun querySupportedResolutions(
        cameraIndex: Int = 0,
        callback: Consumer<Resp<List<LiveResolutions>>>
    )

    /** 切换分辨率 */
    fun switchVideoResolution(cameraIndex: Int = 0, resolution: LiveResolutions)

    /** 静音 */
    fun mute(cameraIndex: Int = 0, mute: Boolean)

    /** 获取是否静音 */
    fun isMute(cameraIndex: Int = 0): Boolean

    /** 获取当前播放速度 */
    fun currentSpeed(cameraIndex: Int): Speed

    /** 设置播放速度 */
    fun setSpeed(cameraIndex: Int = 0, speed: Speed)

    /** 设置回放的视频资源 */
    fun setRecordDataSource(cameraIndex: Int = 0, dataSource: CloudVideoIndex.Record)

    /** 开始录像 */
    fun startScreenRecord(cameraIndex: Int = 0)

    /** 结束录像 */
    fun stopScreenRecord(cameraIndex: Int = 0)

    /** 获取是否处于录像状态ing */
    fun isScreenRecording(cameraIndex: Int = 0): Boolean

    /** 截图 */
    fun screenshot(cameraIndex: Int = 0)

    /** 获取是否渲染画面 */
    fun isRendered(): Boolean

    /** 全屏事件 */
    fun enterScreenFull() {}

    /** 退出全屏事件 */
    fun exitScreenFull() {}

    /** 获取是否处于全屏状态 */
    fun isScreenFull(): Boolean = false

    /** 连接媒体资源 */
    fun connect() {}

    /** PTZ摇杆控制目标设备 */
    fun setPtzCameraIndex(index: Int = 0)

    /** 设备的状态变化 */
    fun onUpdateConnectStatus(status: Status)

    /** 开始播放 */
    fun play()

    /** 暂停播放 */
    fun pause()

    /** 直播模式SEEK */
    fun resume()

    /** 回放模式SEEK */
    fun seekTo(time: Long)

    /** 获取是否在播放 */
    fun isPlaying(cameraIndex: Int = 0): Boolean

    /** 获取绑定的设备ID */
    fun deviceId(): String? = null

    /** 重置视频大小适配和直播模式 */
    fun resize()

    /** 退出播放器 */
    fun stop()

}
