package com.braradex.app.device.activity.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braradex.app.device.databinding.LayoutCommonDialogItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Rows of [NightVisionItem]: title, explanation when the item has one, and a mark on the row the
 * camera reports as current (see [setSelectedPosition]).
 */
class NightVisionItemAdapter<T : Enum<T>> :
    BaseQuickAdapter<NightVisionItem<T>, NightVisionItemAdapter.VH>() {

    private var selectedPosition = -1

    /** Marks the row at [position] (-1 marks none) and redraws the list. */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: NightVisionItem<T>?) {
        item ?: return
        val binding = holder.binding
        val selected = position == selectedPosition
        binding.text1.setText(item.title)
        if (item.summary != 0) {
            binding.text2.setText(item.summary)
            binding.text2.visibility = View.VISIBLE
        } else {
            binding.text2.visibility = View.GONE
        }
        binding.root.isSelected = selected
        binding.text1.isSelected = selected
        binding.imageView.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        val binding = LayoutCommonDialogItemBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.button.visibility = View.GONE
        return VH(binding)
    }

    class VH(val binding: LayoutCommonDialogItemBinding) : RecyclerView.ViewHolder(binding.root)
}
