/*
 * Starts continuous camera movement for a long-pressed position: 1 moves left, 2 up, 3 right, and
 * any other position except 5 moves down.
 */
package com.braradex.app.device.activity.play.fragment

import com.brirolin.core.universal.instructions.PtzInstruction

internal class PtzLongPressCommand(
    private val position: Int
) : (ICameraPlayView) -> Unit {
    override fun invoke(playView: ICameraPlayView) {
        val pos = position
        // Position 5 resets the camera on release, so a long press on it starts no move.
        if (5 == pos) return
        val direction = when (pos) {
            1 -> PtzInstruction.Direction.LEFT
            2 -> PtzInstruction.Direction.UP
            3 -> PtzInstruction.Direction.RIGHT
            else -> PtzInstruction.Direction.DOWN
        }
        playView.ptzMove(direction)
    }
}
