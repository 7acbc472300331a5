package com.braradex.app.device.vm

import com.brirolin.core.universal.instructions.Coordinate

/**
 *  预置点-二级页面信息
 *
 *  @property[path] 路径
 *  @property[coordinate] 位置坐标
 */
data class PresetPointScreen(
    val path: String,
    val coordinate: Coordinate? = null,
)
