package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState
import com.brirolin.core.universal.instructions.PictureInstruction

/**
 * Picture settings: the picture mode last read from the device and whether it shows the image
 * turned by 180° (flipped and mirrored).
 */
data class DeviceRotateState(
    val loading: Boolean = false,
    val pictureMode: PictureInstruction.PictureMode? = null,
) : MavericksState {
    val rotate180: Boolean
        get() = pictureMode == PictureInstruction.PictureMode.FLIP_MIRROR || pictureMode == PictureInstruction.PictureMode.FLIP
}
