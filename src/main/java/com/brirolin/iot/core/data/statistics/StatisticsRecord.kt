package com.brirolin.iot.core.data.statistics

/**
 * @property deviceId 设备Id
 * @property time 上报时间
 * @property content 上报内容
 * @property originId 原始事件, 用于过滤
 */
data class StatisticsRecord(
        val deviceId: String,
        val time: Long,
        val content: String,
        val originId: String,
)
