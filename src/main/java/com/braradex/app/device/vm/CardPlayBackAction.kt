package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction
import com.brirolin.core.cloud.message.MessageCategory
import java.util.Date

/**
 * What the SD card playback screens ask [CardPlayBackViewModel] to do.
 */
sealed class CardPlayBackAction : LatteViewModelAction {
    /**
     * 播放某一时刻的录像
     */
    data class PlayRecord(val time: Long) : CardPlayBackAction()

    /**
     * 开始/结束查询(只切换加载状态)
     */
    data class QueryAction(val loading: Boolean = true) : CardPlayBackAction()

    /**
     * SD卡状态已更新
     */
    object UpdateSDCardAction : CardPlayBackAction()

    /**
     * 当天没有卡录像
     */
    object QueryEmpty : CardPlayBackAction()

    /**
     * 选中的时间没有录像
     */
    object NoFindRecord4List : CardPlayBackAction()

    /**
     * 切换回放日期
     */
    data class UpdateDate(val date: Date) : CardPlayBackAction()

    /**
     * 按事件分类过滤(空或 "_all_" 表示全部)
     */
    data class FilterCategory(val categories: List<MessageCategory>?) : CardPlayBackAction()
}
