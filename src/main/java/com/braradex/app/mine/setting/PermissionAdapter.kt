/*
 * Adapter built on BaseQuickAdapter that shows one row per PermissionItem, with a title, a summary
 * and an opened or not-yet-opened label. Each VH keeps its inflated binding so that binding can
 * set views without looking them up again.
 */
package com.braradex.app.mine.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutSysPermissionItemBinding

class PermissionAdapter : BaseQuickAdapter<PermissionItem, PermissionAdapter.VH>() {

    class VH(val binding: LayoutSysPermissionItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        /**
         * Passing false for attachToParent leaves the RecyclerView to attach the row itself.
         */
        val binding = LayoutSysPermissionItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: PermissionItem?
    ) {
        item ?: return
        holder.binding.let {
            it.title.setText(item.titleResID)
            it.summary.setText(item.summaryResID)
            // The label's selected state follows isOpened so that state-based styling can match
            // it, and its text switches between the opened and not-yet-opened strings.
            it.rightDetail.isSelected = item.isOpened
            it.rightDetail.setText(if (item.isOpened) R.string.action_opened else R.string.action_yet_open)
        }
    }
}
