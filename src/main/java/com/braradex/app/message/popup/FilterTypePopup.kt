package com.braradex.app.message.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding
import com.brirolin.core.cloud.message.MessageCategory
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom sheet to pick message categories. The "all" entry (label [TYPE_ALL]) always comes first;
 * it and single categories are never selected together. Confirm hands the selection to the
 * listener.
 */
class FilterTypePopup(context: Context) : BottomPopupView(context) {

    companion object {
        const val TYPE_ALL = "_all_"

        /** The "all categories" entry. */
        @JvmStatic
        fun createAllCategory(context: Context): MessageCategory =
            MessageCategory(TYPE_ALL, context.getString(R.string.message_type_all))
    }

    private val filterAdapter = TypeFilterAdapter()

    private var onConfirmListener: ((List<MessageCategory>?) -> Unit)? = null

    /** Every entry, the "all" entry first. */
    val typeList: List<MessageCategory>
        @JvmName("typeListItems")
        get() = filterAdapter.items

    override fun getImplLayoutId(): Int = R.layout.layout_common_filter

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(android.R.id.list).apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = filterAdapter
        }
        filterAdapter.setOnItemClickListener { _, _, position ->
            val item = filterAdapter.getItem(position) ?: return@setOnItemClickListener
            val selected = filterAdapter.selected
            val i = selected.indexOfFirst { it.categoryLabel == item.categoryLabel }
            when {
                // The last remaining selection cannot be deselected
                i != -1 -> if (selected.size > 1) selected.removeAt(i)
                item.categoryLabel == TYPE_ALL -> {
                    selected.clear()
                    selected.add(item)
                }
                else -> {
                    selected.removeAll { it.categoryLabel == TYPE_ALL }
                    selected.add(item)
                }
            }
            filterAdapter.notifyItemRangeChanged(0, filterAdapter.itemCount)
        }
        findViewById<TextView>(android.R.id.title).setText(R.string.filter_type)
        findViewById<TextView>(android.R.id.button1).setOnClickListener { dismiss() }
        findViewById<TextView>(android.R.id.button2).setOnClickListener {
            dismiss()
            onConfirmListener?.invoke(getSelectedTypeList())
        }
    }

    fun onConfirmListener(listener: (List<MessageCategory>?) -> Unit): FilterTypePopup {
        onConfirmListener = listener
        return this
    }

    /**
     * Replaces the entries (an "all" entry is put first when [data] has none) and the selection;
     * an empty selection means "all".
     */
    @JvmOverloads
    fun submitList(
        data: List<MessageCategory>,
        selected: List<MessageCategory> = filterAdapter.selected.toList()
    ): FilterTypePopup {
        val list = mutableListOf<MessageCategory>()
        if (data.none { it.categoryLabel == TYPE_ALL }) {
            list.add(createAllCategory(context))
        }
        list.addAll(data)
        filterAdapter.submitList(list)
        setSelectedCategory(selected.filter { s -> list.any { it.categoryLabel == s.categoryLabel } })
        return this
    }

    fun getTypeList(): List<MessageCategory> = typeList

    /**
     * The chosen entries; with "all" chosen, only the "all" entry.
     */
    fun getSelectedTypeList(): List<MessageCategory> {
        val selected = filterAdapter.selected
        return selected.find { it.categoryLabel == TYPE_ALL }?.let { listOf(it) } ?: selected.toList()
    }

    /** Selects [categories]; an empty list, or one holding "all", selects the "all" entry alone. */
    fun setSelectedCategory(categories: List<MessageCategory>) {
        val selected = filterAdapter.selected
        selected.clear()
        if (categories.isEmpty() || categories.any { it.categoryLabel == TYPE_ALL }) {
            selected.add(filterAdapter.items.firstOrNull { it.categoryLabel == TYPE_ALL } ?: createAllCategory(context))
        } else {
            selected.addAll(categories)
        }
        if (filterAdapter.items.isNotEmpty()) {
            filterAdapter.notifyItemRangeChanged(0, filterAdapter.itemCount)
        }
    }

    class TypeFilterAdapter : BaseQuickAdapter<MessageCategory, TypeFilterAdapter.VH>() {

        class VH(internal val binding: LayoutSingleFilterItemBinding) : RecyclerView.ViewHolder(binding.root)

        val selected = mutableListOf<MessageCategory>()

        override fun onBindViewHolder(holder: VH, position: Int, item: MessageCategory?) {
            item ?: return
            holder.binding.icon.setImageResource(com.braradex.core.common.R.drawable.global_checkbox_selector)
            holder.binding.text1.text = item.categoryName.orEmpty()
            holder.binding.root.isSelected = selected.any { it.categoryLabel == item.categoryLabel }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH =
            VH(LayoutSingleFilterItemBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun getMaxHeight(): Int = (ScreenUtils.getScreenHeight() * 0.6).toInt()
}
