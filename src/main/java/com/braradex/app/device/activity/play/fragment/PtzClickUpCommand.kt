/*
 * Maps the release of a PTZ button to a camera command. Ending a long press stops movement. A
 * short tap on position 5 resets the camera, and a tap on positions 1 to 3 makes a short step
 * left, up or right.
 */
package com.braradex.app.device.activity.play.fragment

import com.brirolin.core.universal.instructions.PtzInstruction

internal class PtzClickUpCommand(
    private val isLongPress: Boolean,
    private val position: Int
) : (ICameraPlayView) -> Unit {

    override fun invoke(playView: ICameraPlayView) {
        if (isLongPress) {
            playView.ptzMove(PtzInstruction.Direction.STOP)
        } else {
            if (5 == position) {
                playView.ptzReset()
            } else {
                // Any position other than 1, 2, 3 or 5, such as 4 or 0, falls through to a short
                // step down.
                val directionButton = when (position) {
                    1 -> PtzInstruction.Direction.SHORT_LEFT
                    2 -> PtzInstruction.Direction.SHORT_UP
                    3 -> PtzInstruction.Direction.SHORT_RIGHT
                    else -> PtzInstruction.Direction.SHORT_DOWN
                }
                playView.ptzMove(directionButton)
            }
        }
    }
}
