package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of the SD card playback screens.
 */
sealed class CardPlayBackEvent : LatteViewEvents {
    /**
     * 从该时刻开始播放卡录像
     */
    data class PlayStorage(val time: Long) : CardPlayBackEvent()

    /**
     * 播放进度
     */
    data class PlayTimeUpdate(val time: Long) : CardPlayBackEvent()

    object PauseRecord : CardPlayBackEvent()

    data class QueryEmpty(val message: String) : CardPlayBackEvent()

    data class NoFindRecord4List(val message: String) : CardPlayBackEvent()

    /**
     * 设备已连接, 可以查询录像列表
     */
    object DeviceConnected : CardPlayBackEvent()
}
