package com.brirolin.core.media.source.impl.live

/**
 * A stream quality the camera offers: its [label] (e.g. "HD", "SD", "auto") and the stream
 * [value] sent to switch to it.
 */
data class LiveResolutions(val label: String, val value: Int)
