package com.braradex.core.ui.view.scheduletimeruler.model

import java.util.Date

/**
 * Plain-function form of [Date.toDayTime] (in its own file, so the two do not share one JVM
 * class).
 */
fun toDayTime(date: Date, hour: Int, minute: Int, second: Int): Long = date.toDayTime(hour, minute, second)
