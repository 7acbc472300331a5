/*
 * Measures receive speed by sampling a received-byte counter and dividing the change by the time
 * since the previous sample. Construction takes the first sample. Each getNetSpeed call measures
 * from the last sample and then becomes the new baseline, so the result depends on how often it is
 * called.
 */
package com.braradex.app.device.utils

import android.content.Context
import android.net.TrafficStats

import javax.inject.Inject
import javax.inject.Singleton

/**
 * 网速计算器
 */
@Singleton
class NetworkSpeedUtil @Inject constructor(private val context: Context) {

    /** 用来记录上一次的总流量 */
    private var lastTotalRxBytes: Long = getTotalRxBytes()

    /** 用来记录上一次的时间戳  */
    private var lastTimeStamp = System.currentTimeMillis()

    /** 获取从开机到当前时刻的总流量  */
    private fun getTotalRxBytes(): Long {
        // 获取当前应用的 applicationInfo
        val info = context.applicationInfo
        // 根据 uid 获取对应的流量
        val flow = TrafficStats.getUidRxBytes(info?.uid ?: 0)
        // 不支持类型
        return if (flow == TrafficStats.UNSUPPORTED.toLong()) {
            0
        } else TrafficStats.getTotalRxBytes()
    }


    /** 返回网速  */
    fun getNetSpeed(): String {
        // 总流量
        val totalRxBytes = getTotalRxBytes()
        // 时间戳
        val nowTimeStamp = System.currentTimeMillis()
        // 与上一次的时间差
        val dTime = nowTimeStamp - lastTimeStamp
        // 流量差 / 时间间隔
        val speed = if (dTime > 0) {
            (totalRxBytes - lastTotalRxBytes) * 1000 / dTime
        } else 0
        // 记录时间
        lastTimeStamp = nowTimeStamp
        // 记录流量
        lastTotalRxBytes = totalRxBytes
        // 速度单位转换
        return byte2FitMemorySize(speed)
    }

    /** 网速单位转换  */
    private fun byte2FitMemorySize(byteNum: Long): String {
        // The thresholds are powers of 1024. For example, 512000 bytes over 500 ms gives 1024000
        // per second, which is below 1048576, so the result is 1000.00KB/s.
        return when {
            // A negative value, as when the counter drops between samples, yields a message
            // instead of a number.
            byteNum < 0 -> {
                "shouldn't be less than zero!"
            }

            byteNum < 1024 -> {
                String.format("%.2fbps", byteNum.toDouble())
            }

            byteNum < 1048576 -> {
                String.format("%.2fKB/s", byteNum.toDouble() / 1024)
            }

            byteNum < 1073741824 -> {
                String.format("%.2fMbps", byteNum.toDouble() / 1048576)
            }

            else -> {
                String.format("%.2fGbps", byteNum.toDouble() / 1073741824)
            }
        }
    }

}
