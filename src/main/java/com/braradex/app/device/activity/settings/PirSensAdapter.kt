/*
 * Adapter for a single-choice popup whose items pair a display string with a
 * PIRInstruction.Sensitive value.
 */
package com.braradex.app.device.activity.settings

import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding
import com.braradex.app.device.popup.CommonSingleItemAdapter
import com.braradex.app.device.popup.CommonSinglePopup
import com.brirolin.core.universal.instructions.PIRInstruction
import kotlin.Pair

class PirSensAdapter : CommonSingleItemAdapter<String, PIRInstruction.Sensitive>() {
    override fun onBindViewHolder(
        holder: CommonSinglePopup.SingleVH<LayoutSingleFilterItemBinding>,
        position: Int,
        item: Pair<String, PIRInstruction.Sensitive>?
    ) {
        // Null items return at once, so the base binding does not run for them.
        item ?: return
        super.onBindViewHolder(holder, position, item)
        // After the base binding, the row text is set to the pair's first element, the display
        // string.
        holder.binding.text1.setText(item.first)
    }
}
