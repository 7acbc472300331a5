package com.braradex.core.ui.view.scheduletimeruler

import java.text.SimpleDateFormat

/*
 * A new formatter on each call: unlike the shared ones in Constract.kt these are safe to use from
 * any thread.
 */

/** "HH:mm:ss" */
fun getSimpleDateFormat2(): SimpleDateFormat = SimpleDateFormat("HH:mm:ss")

/** "yyyy-MM-dd HH:mm:ss" */
fun getSimpleDateFormat3(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

/** "yyyy-MM-dd" */
fun getSimpleDateFormat4(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

/** "yyyy-MM-dd-HH-mm-ss", for file names */
fun getSimpleDateFormat5(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")

/** "MM-dd" */
fun getSimpleDateFormatMD(): SimpleDateFormat = SimpleDateFormat("MM-dd")
