package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction
import com.brirolin.core.cloud.message.MessageCategory
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex
import java.util.Date

/**
 * What the cloud playback screens ask [CloudPlayBackViewModel] to do.
 */
sealed class CloudPlayBackActions : LatteViewModelAction {
    /**
     * 查询某天的云录像和报警消息
     */
    data class QueryRecord(val deviceId: String, val date: Date) : CloudPlayBackActions()

    /**
     * 查询云存储服务
     */
    data class QueryService(val deviceId: String) : CloudPlayBackActions()

    /**
     * 播放指定录像 (index: 列表中的位置)
     */
    data class PlayRecord(
        val record: CloudVideoIndex.Record,
        val seekTime: Long = record.startTime ?: 0,
        val index: Int = -1,
    ) : CloudPlayBackActions()

    /**
     * 当前录像播放完, 播放下一条 (seekTime / startTime: 刚播完的那条的时间)
     */
    data class PlayNextRecord(val seekTime: Long = 0L, val startTime: Long = seekTime) : CloudPlayBackActions()

    object NoFindRecord4List : CloudPlayBackActions()

    /**
     * 播放器开始获取某段录像
     */
    data class StartTime(val startTime: Long, val endTime: Long) : CloudPlayBackActions()

    /**
     * 查询设备的消息分类
     */
    data class QueryCategory(val deviceId: String) : CloudPlayBackActions()

    data class UpdateDate(val date: Date) : CloudPlayBackActions()

    /**
     * 按事件分类过滤(空或 "_all_" 表示全部)
     */
    data class FilterByCategories(val categories: List<MessageCategory>?) : CloudPlayBackActions()
}
