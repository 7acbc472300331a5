package com.braradex.app.device.view

/**
 * What DetectAreaView draws and edits: nothing, the grid of rectangles, or free polygons.
 */
enum class Zone {
    NONE,
    RECT,
    POLYGON,
}
