package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex

/**
 * One-shot events of the cloud playback screens.
 */
sealed class CloudPlayBackEvent : LatteViewEvents {
    /**
     * 播放用户选中的录像
     */
    data class PlayRecord(
        val cloudVideoIndex: CloudVideoIndex.Record,
        val startTime: Long,
        val id: String,
        val itemIndex: Int,
    ) : CloudPlayBackEvent() {
        val record: CloudVideoIndex.Record
            get() = cloudVideoIndex

        val seekTime: Long
            get() = startTime
    }

    /**
     * 按列表顺序播放录像
     */
    data class PlayRecordIndex(
        val record: CloudVideoIndex.Record,
        val seekTime: Long,
        val id: String,
    ) : CloudPlayBackEvent()

    data class PlayTimeUpdate(val time: Long) : CloudPlayBackEvent()

    data class UpdatePlayProgress(val updateTime: Long, val endTime: Long) : CloudPlayBackEvent()

    /**
     * 当天最后一条录像已播完
     */
    data class PlayComplete(val index: Int) : CloudPlayBackEvent()

    object PauseRecord : CloudPlayBackEvent()

    data class QueryEmpty(val message: String) : CloudPlayBackEvent()

    data class NoFindRecord4List(val message: String) : CloudPlayBackEvent()
}
