/*
 * Binds a list of PSPoint entries into rows, switching them between a normal mode and a delete
 * mode and marking one watch point. Four mutable properties hold the list state, and
 * onBindViewHolder reads all of them on every bind. Changing currentModel, isSupportWatchPos or
 * watchPoint redraws every row, while changing selectedIndex redraws only the old and the new row.
 * Add entities show the add button in place of the icon and the title.
 */
package com.braradex.app.device.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.databinding.LayoutPspListItemV2Binding
import com.braradex.app.device.domain.model.PSPoint
import com.braradex.core.common.R

class PspItemAdapter : BaseQuickAdapter<PSPoint, PspItemAdapter.VH>() {

    companion object {
        /**
         * NONE and DELETE are the only two values the binding code compares currentModel against.
         */
        internal val NONE = 0
        internal val DELETE = 1
    }

    // 记录当前列表的状态
    internal var currentModel = NONE
        set(value) {
            field = value
            // Rebinds the whole range because checkbox, more button and watch label visibility all
            // depend on the mode.
            notifyItemRangeChanged(0, itemCount)
        }

    // 监视位
    internal var isSupportWatchPos = false
        set(value) {
            field = value
            notifyItemRangeChanged(0, itemCount)
        }

    /**
     * Holds a pspIndex value, not an adapter position, and it is compared against each item's
     * pspIndex.
     */
    internal var watchPoint: Int = -1
        set(value) {
            field = value
            notifyItemRangeChanged(0, itemCount)
        }

    // 当前选定的索引，默认 -1 代表没有选中之意
    internal var selectedIndex: Int = -1
        set(value) {
            // The old row is rebound so it drops its checked image; for example, going from 2 to 5
            // rebinds row 2 and then row 5, and setting 5 again rebinds only row 5.
            val last = field
            if (last != -1 && last != value) {
                notifyItemChanged(last)
            }

            field = value
            notifyItemChanged(value)
        }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: PSPoint?
    ) {
        item ?: return
        // A null or empty name falls back to the number, so an unnamed point with pspIndex 3 shows
        // "3".
        holder.binding.title.text = item.name.takeIf { !it.isNullOrEmpty() } ?: item.pspIndex.toString()
        holder.binding.defaultIcon.visibility = if (item.isAddEntity) GONE else VISIBLE
        holder.binding.btnAddPsp.visibility = if (item.isAddEntity) VISIBLE else GONE
        // The watch point test comes first, so the watch point row keeps its checkbox hidden even
        // in DELETE mode.
        holder.binding.checkBox.visibility = if (item.pspIndex == watchPoint) GONE else if (currentModel == DELETE) VISIBLE else GONE
        holder.binding.titleBox.visibility = if (item.isAddEntity) GONE else VISIBLE
        val iconView = holder.binding.icon
        // A new image request is enqueued on every bind, with the icon view itself as the target.
        Coil.imageLoader(iconView.context).enqueue(
            ImageRequest.Builder(iconView.context).data(item.icon).target(iconView).build()
        )

        // This compares against the adapter position, whereas watchPoint is compared against
        // pspIndex.
        holder.binding.checkBox.setImageResource(
            if (selectedIndex == position)
                R.drawable.protocol_checkbox_selected
            else
                R.drawable.protocol_checkbox_white_normal
        )

        // 更多...
        holder.binding.btnMore.visibility = if (currentModel == NONE && isSupportWatchPos) VISIBLE else GONE

        // 是否是监视位
        holder.binding.tvWatchPoint.visibility =
            if (currentModel == NONE && isSupportWatchPos && item.pspIndex == watchPoint) VISIBLE
            else GONE
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH {
        val binding =
            LayoutPspListItemV2Binding.inflate(LayoutInflater.from(context), parent, false)
        return VH(binding)
    }

    class VH(internal val binding: LayoutPspListItemV2Binding) :
        RecyclerView.ViewHolder(binding.root)
}
