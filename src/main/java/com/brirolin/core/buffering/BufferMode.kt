package com.brirolin.core.buffering

/**
 * Video buffering before render: off, a fixed threshold, or a threshold that adapts to jitter.
 */
enum class BufferMode {
    OFF,
    FIXED,
    AUTO
}
