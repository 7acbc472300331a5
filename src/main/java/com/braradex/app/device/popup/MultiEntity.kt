package com.braradex.app.device.popup

/**
 * One option of CommonMultiSelectPopup: the value it stands for and whether it is ticked.
 */
data class MultiEntity<T>(
    val data: T,
    var isSelected: Boolean = false,
)
