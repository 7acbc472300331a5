/*
 * Declares the events a video control bar can receive from the player: connection, battery and
 * signal state, snapshot and recording results, stream stats, loading and render stages, and
 * playback progress. Every method has an empty default body, so an implementer overrides only the
 * events it reacts to, and the rest are silently ignored. Most per-stream events take a
 * cameraIndex that defaults to 0, so single-camera callers can leave it out.
 */
package com.braradex.core.ui.widget.videoplayer.controller

import com.braradex.core.ui.widget.videoplayer.exception.PlayerException
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.live.LiveResolutions
import java.io.File

interface IVideoComponentController {

    /**
     * The default ignores the index, so a component that never overrides this keeps whatever index
     * it already had.
     */
    fun setPtzCameraIndex(index: Int){}

    //=======================================摄像头状态改变=====================================================
    //支持多摄像头的通道情况下，通知控制栏当前点击摄像头索引值
    fun onCameraSelectedChange(cameraIndex: Int){}

    /**
     * 监听电量更新
     * [batteryLevel] 电量等级
     */
    fun updateBattery(batteryLevel: Int){}

    /**
     * Showing or hiding the battery indicator is a separate call from updateBattery, so a level
     * update alone does not change its visibility.
     */
    fun showBattery(isShow: Boolean){}

    /**
     * 监听信号更新
     * [networkType] 网络类型
     * [signalLevel] 信号质量等级
     */
    fun updateSignal(networkType: Int, signalLevel: Int){}
    /**
     * Works like showBattery: visibility is set apart from updateSignal.
     */
    fun showSignal(isShow: Boolean){}

    //==========================================SDK事件监听===========================================================
    //获取设备当前状态,主动调用
    fun onUpdateConnectStatus(status: Status){}

    //需要联动控制栏其他UI的事件监听
    /**
     * 拍照成功
     * [file] 拍照成功后的保存在本地的文件
     */
    fun onScreenShotSuccess(cameraIndex: Int = 0, file: File){}
    /**
     * A failure passes only the camera index, with no file or reason.
     */
    fun onScreenShotFailed(cameraIndex: Int = 0){}

    fun onScreenRecord(cameraIndex: Int = 0, isRecording: Boolean){}

    /**
     * The duration is a raw Long whose unit is set by the caller.
     */
    fun onScreenRecordDurationUpdate(cameraIndex: Int = 0, duration: Long){}

    /**
     * 录制成功
     * [file] 录制成功后的文件
     */
    fun onScreenRecordSuccess(cameraIndex: Int = 0, file: File){}

    fun onScreenRecordFailed(cameraIndex: Int = 0){}

    fun onSpeed(cameraIndex: Int = 0, speed: Speed){}
    fun onRenderChange(cameraIndex: Int = 0, type: MediaRenderType){}
    /**
     * Frame rate and bitrate arrive as strings rather than numbers, so a component can show them
     * without converting.
     */
    fun onFrameRate(cameraIndex: Int = 0, rate: String){}
    fun onBitrate(cameraIndex: Int = 0, bitrate: String){}
    /**
     * Unlike most events here, an error carries no camera index.
     */
    fun onError(e: PlayerException){}

    fun onMute(cameraIndex: Int = 0, isMute: Boolean){}

    fun onUpdateLiveResolutions(cameraIndex: Int = 0, resolutions: LiveResolutions){}

    //==========================================公用UI功能========================================================
    //显示加载状态
    fun onShowLoading(cameraIndex: Int = 0){}
    /**
     * Nothing in this interface fixes the order in which loading and render stages arrive.
     */
    fun onHideLoading(cameraIndex: Int = 0){}
    fun onRenderStart(cameraIndex: Int = 0){}
    fun onFirstFrameRendered(cameraIndex: Int = 0){}
    fun onRenderComplete(cameraIndex: Int = 0){}

    /**
     * 回放开始播放/自动播放下一个
     * [cameraIndex] 播放file的索引
     */
    fun onPlaybackStart(cameraIndex: Int = 0){}

    /**
     * Pause and resume carry only the camera index, with no time position.
     */
    fun onPlaybackPause(cameraIndex: Int = 0){}

    fun onPlaybackResume(cameraIndex: Int = 0){}

    /**
     * 回放进度更新
     * [cameraIndex] 播放file的索引
     * [curTime] 播放时间点
     * [startTime] 该回放文件的开始播放时间戳
     */
    fun onPlaybackProgress(cameraIndex: Int = 0, curTime: Long, startTime: Long){}

    /**
     * 回放错误
     * [cameraIndex] 播放file的索引
     * [code] 错误码
     * [message] 错误信息
     */
    fun onPlaybackError(cameraIndex: Int = 0, time: Long, code: Int,message: String){}

    /**
     * 回放完成
     * [cameraIndex] 播放file的索引
     * [startTime] 该回放文件的开始播放时间戳
     */
    fun onPlaybackComplete(cameraIndex: Int = 0, startTime: Long){}

    /**
     * 回放文件丢失
     * [cameraIndex]
     */
    fun onPlaybackFileLose(cameraIndex: Int = 0){}

    /**
     * 回放服务端已经没数据了
     * [cameraIndex]
     */
    fun onPlaybackNotData(cameraIndex: Int = 0){}

}
