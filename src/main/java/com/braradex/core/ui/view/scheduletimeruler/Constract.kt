/*
 * Shared top-level date formatters with fixed patterns, built with the default locale and time
 * zone, for clock times, calendar dates and timestamps.
 */
package com.braradex.core.ui.view.scheduletimeruler

import java.text.SimpleDateFormat

val simpleDateFormat = SimpleDateFormat("HH:mm")
val simpleDateFormat2 = SimpleDateFormat("HH:mm:ss")
val simpleDateFormat3 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
val simpleDateFormat4 = SimpleDateFormat("yyyy-MM-dd")
val simpleDateFormatMD = SimpleDateFormat("MM-dd")
/**
 * Uses only dashes as separators, with no spaces or colons.
 */
val simpleDateFormat5 = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
