/*
 * Binds VoiceItem rows for a sound list. The row whose id equals selectedId is marked selected,
 * and only custom types show a delete button.
 */
package com.braradex.app.device.activity.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.databinding.LayoutSetSoundListItemBinding
import com.braradex.app.device.vm.VoiceItem

class VoiceItemAdapter : BaseQuickAdapter<VoiceItem, VoiceItemAdapter.VH>() {

    /**
     * Starts at -1. Each assignment rebinds every row, so both the old and the new selection
     * redraw.
     */
    var selectedId: Int = -1
        set(value) {
            field = value
            notifyItemRangeChanged(0, itemCount)
        }

    override fun onBindViewHolder(holder: VH, position: Int, item: VoiceItem?) {
        item ?: return
        holder.binding.run {
            text1.text = item.label
            // This is a substring match, so any type containing "custom", such as "my_custom",
            // shows the button.
            btnDelete.isVisible = item.type.contains("custom")
            root.isSelected = (item.id == selectedId)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) : VH {
        val binding = LayoutSetSoundListItemBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return VH(binding)
    }

    class VH(val binding: LayoutSetSoundListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
