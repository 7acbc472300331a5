/*
 * Declares the pan-tilt commands a player must supply; only the x/y turn has a default, and that
 * default does nothing.
 */
package com.braradex.core.ui.widget.videoplayer.controller

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.universal.instructions.Coordinate
import com.brirolin.core.universal.instructions.PtzInstruction

interface IPtzInstruction {
    /**
     * Omitting cameraIndex passes 0.
     */
    fun move(cmd: PtzInstruction.Direction, cameraIndex: Int = 0)
    // 按x、y方向转动云台，默认不做处理
    fun turnTo(x: Float, y: Float) {}
    fun turnTo(index: Int?, coordinate: Coordinate?)
    /**
     * The position comes back through the callback, not as a return value.
     */
    fun ptzCurrent(callback: Consumer<Resp<PtzInstruction.PtzPosition>>)
}
