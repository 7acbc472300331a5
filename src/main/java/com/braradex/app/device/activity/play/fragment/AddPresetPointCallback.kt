/*
 * Adapts an Int callback so that a chosen preset index reaches the fragment's onAddPresetPoint.
 */
package com.braradex.app.device.activity.play.fragment

internal class AddPresetPointCallback(
    private val fragment: YunFragment
) : (Int) -> Unit {

    override fun invoke(presetIndex: Int) {
        fragment.onAddPresetPoint(presetIndex)
    }
}
