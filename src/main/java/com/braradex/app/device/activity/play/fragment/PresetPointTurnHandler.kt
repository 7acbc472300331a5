/*
 * Turns the camera to a saved preset point through the camera play view, or tells the user that
 * the preset is not set.
 */
package com.braradex.app.device.activity.play.fragment

import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.domain.model.PSPoint
import com.braradex.core.common.ktx.showNoneToast
import com.brirolin.core.universal.instructions.Coordinate
import com.brirolin.core.universal.instructions.PresetInstruction

internal class PresetPointTurnHandler(
    private val psp: PSPoint,
    private val coordinate: Coordinate?,
    private val index: Int?,
    private val fragment: YunFragment
) : (ICameraPlayView) -> Unit {
    override fun invoke(playView: ICameraPlayView) {
        // Only position-type presets may use a coordinate, and only when both the coordinate and
        // the index are present; then the turn sends both.
        val isPresetPosition = psp.type == PresetInstruction.PresetType.BY_POSITION
                || psp.type == PresetInstruction.PresetType.BY_POSITION_NO_NAME
        if (isPresetPosition && coordinate != null && index != null) {
            playView.ptzTurnTo(index, coordinate)
        } else if (index != null) {
            playView.ptzTurnTo(index)
        } else {
            LogUtils.e("执行预置点失败：index和坐标均为空")
            fragment.requireActivity().showNoneToast(R.string.preset_not_set)
        }
    }
}
