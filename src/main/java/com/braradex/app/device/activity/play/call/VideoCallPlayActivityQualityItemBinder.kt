/*
 * Binds one resolution into a filter row by setting its text from the label resource that
 * asLabelResId returns. The row index is ignored.
 */
package com.braradex.app.device.activity.play.call

import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding
import com.braradex.app.device.utils.asLabelResId
import com.brirolin.core.media.source.impl.live.LiveResolutions

private object VideoCallPlayActivityQualityItemBinder :
  (LayoutSingleFilterItemBinding, LiveResolutions, Int) -> Unit {
  override fun invoke(
    binding: LayoutSingleFilterItemBinding,
    item: LiveResolutions,
    index: Int
  ) {
    binding.text1.setText(item.asLabelResId())
  }
}
