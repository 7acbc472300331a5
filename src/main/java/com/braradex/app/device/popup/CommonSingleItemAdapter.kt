package com.braradex.app.device.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding

/**
 * Row adapter of CommonSinglePopup for options held as pairs (a value and its label, in either
 * order): each row is a LayoutSingleFilterItemBinding whose mark shows on the selected row.
 * Subclasses set the row text from their pair after calling super.
 */
open class CommonSingleItemAdapter<A, B> :
    CommonSinglePopup.SingleBaseAdapter<Pair<A, B>, LayoutSingleFilterItemBinding>() {

    override fun onBindViewHolder(
        holder: CommonSinglePopup.SingleVH<LayoutSingleFilterItemBinding>,
        position: Int,
        item: Pair<A, B>?,
    ) {
        val selected = position == selectedIndex
        holder.binding.text1.isSelected = selected
        holder.binding.icon.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): CommonSinglePopup.SingleVH<LayoutSingleFilterItemBinding> =
        CommonSinglePopup.SingleVH(LayoutSingleFilterItemBinding.inflate(LayoutInflater.from(context), parent, false))
}
