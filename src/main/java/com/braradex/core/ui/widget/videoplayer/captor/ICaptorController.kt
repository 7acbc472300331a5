package com.braradex.core.ui.widget.videoplayer.captor

/**
 * 视频采集管理器。支持视频流和音频流的采集。
 *
 */
interface ICaptorController {

    /**
     * 切换闭环对讲状态
     */
    fun talkback()

    /**
     * 开始闭环对讲
     */
    fun startTalk()

    /**
     * 停止闭环对讲
     */
    fun stopTalk()

    /**
     * 是否正在采集视频
     */
    fun isVideoCapturing(): Boolean

    /**
     * 是否正在采集音频
     */
    fun isAudioCapturing(): Boolean
}
