/*
 * Fills a speed popup row with the speed_value string, formatted around the activity's number text
 * for that speed. The row index is unused.
 */
package com.braradex.app.device.activity.play

import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding
import com.brirolin.core.media.source.impl.Speed

internal class SpeedPopupItemBinder(
    private val activity: CameraPlayActivity
) : (LayoutSingleFilterItemBinding, Speed, Int) -> Unit {
    override fun invoke(
        binding: LayoutSingleFilterItemBinding,
        item: Speed,
        index: Int
    ) {
        binding.text1.setText(
            activity.getString(R.string.speed_value, activity.getSpeedNumberText(item))
        )
    }
}
