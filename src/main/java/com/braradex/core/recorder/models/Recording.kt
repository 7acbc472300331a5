/*
 * Immutable value describing one stored recording: id, title, path, timestamp, duration, size.
 */
package com.braradex.core.recorder.models

data class Recording(
    val id: Int,
    val title: String,
    val path: String,
    val timestamp: Int,
    val duration: Int,
    val size: Int
)
