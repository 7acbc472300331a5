package com.braradex.app.device.activity.settings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braradex.app.device.databinding.LayoutCommonDialogItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Single-choice row list of the settings screens: one row per option (title in text1, optional
 * subtitle in text2), the row at [selectedPosition] drawn as selected. Subclasses fill the row.
 */
abstract class BaseSettingItemAdapter<T> : BaseQuickAdapter<T, BaseSettingItemAdapter.VM>() {

    /** Position of the chosen row, -1 for none; setting it redraws the list. */
    var selectedPosition: Int = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** The item at [selectedPosition], or null when nothing is chosen. */
    val selectedData: T?
        get() = items.getOrNull(selectedPosition)

    /** Selects the first item matching [predicate] (none when no item matches). */
    fun setSelectedOfFirst(predicate: (T) -> Boolean) {
        selectedPosition = items.indexOfFirst(predicate)
    }

    /** Redraws every row, e.g. to show the still-valid choice again after a failed change. */
    fun forceUpdate() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VM {
        val binding = LayoutCommonDialogItemBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.text2.visibility = View.GONE
        binding.button.visibility = View.GONE
        return VM(binding)
    }

    class VM(val binding: LayoutCommonDialogItemBinding) : RecyclerView.ViewHolder(binding.root)
}
