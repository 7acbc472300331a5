package com.brirolin.iot.core.data.statistics

/**
 * Decides whether one statistics request is sent ([Request.Builder.sample]); returning false
 * drops it.
 */
fun interface SampleStrategy {
    fun sample(): Boolean
}
