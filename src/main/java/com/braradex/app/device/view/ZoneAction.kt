package com.braradex.app.device.view

/**
 * What a touch does on DetectAreaView's rectangle grid: mark cells (paint) or clear them (eraser).
 */
enum class ZoneAction {
    PAINT,
    ERASER,
}
