/*
 * Fills a quality popup row with the label resource of its resolution, and the row index is
 * unused. It writes into the same row binding type that QualityPopupInflater creates.
 */
package com.braradex.app.device.activity.play

import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding
import com.braradex.app.device.utils.asLabelResId
import com.brirolin.core.media.source.impl.live.LiveResolutions

internal object QualityPopupItemBinder :
    (LayoutSingleFilterItemBinding, LiveResolutions, Int) -> Unit {
    override fun invoke(
        binding: LayoutSingleFilterItemBinding,
        item: LiveResolutions,
        index: Int
    ) {
        binding.text1.setText(item.asLabelResId())
    }
}
