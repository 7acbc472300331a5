package com.braradex.app.device.activity.settings

import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding
import com.braradex.app.device.popup.CommonSingleItemAdapter
import com.braradex.app.device.popup.CommonSinglePopup

/**
 * Options of the sleep (awake time) dialog: label string resource to seconds.
 */
class SleepAdapter : CommonSingleItemAdapter<Int, Int>() {

    /** Marks the option at [index] as the current one. */
    @JvmName("updateSelectedIndex")
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: CommonSinglePopup.SingleVH<LayoutSingleFilterItemBinding>,
        position: Int,
        item: Pair<Int, Int>?
    ) {
        item ?: return
        super.onBindViewHolder(holder, position, item)
        holder.binding.text1.setText(item.first)
    }
}
