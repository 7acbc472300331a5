package com.braradex.app.device.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.braradex.app.device.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom popup with a plain list of rows. The caller binds each row's view, says which row is
 * selected (shown highlighted) and gets the tapped row, after which the popup closes.
 */
class CustomCommonSelectListPopup(context: Context) : BottomPopupView(context) {

    private var adapter: RecyclerView.Adapter<*>? = null

    override fun getImplLayoutId(): Int = R.layout.layout_common_action_popup

    /** Shows [data], set up by the [block] (bindView, click, isSelected). */
    fun <T> bindView(data: MutableList<T>, block: Builder<T>.() -> Unit): CustomCommonSelectListPopup {
        val builder = Builder<T>().apply(block)
        adapter = RowAdapter(builder).apply {
            submitList(data)
            setOnItemClickListener { _, _, position ->
                val item = getItem(position) ?: return@setOnItemClickListener
                dismiss()
                builder.onClick?.invoke(position, item)
            }
        }
        return this
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(android.R.id.title).isVisible = false
        val list = findViewById<RecyclerView>(android.R.id.list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    class Builder<T> {
        internal var onBind: ((view: View, data: T, position: Int) -> Unit)? = null
        internal var onClick: ((position: Int, data: T) -> Unit)? = null
        internal var selected: ((position: Int, data: T) -> Boolean)? = null

        fun bindView(block: (view: View, data: T, position: Int) -> Unit) {
            onBind = block
        }

        fun click(block: (position: Int, data: T) -> Unit) {
            onClick = block
        }

        fun isSelected(block: (position: Int, data: T) -> Boolean) {
            selected = block
        }
    }

    private class RowAdapter<T>(private val builder: Builder<T>) : BaseQuickAdapter<T, RowAdapter.VH>() {
        class VH(view: TextView) : RecyclerView.ViewHolder(view)

        override fun onBindViewHolder(holder: VH, position: Int, item: T?) {
            item ?: return
            val view = holder.itemView as TextView
            builder.onBind?.invoke(view, item, position)
            val isSelected = builder.selected?.invoke(position, item) == true
            view.isSelected = isSelected
            view.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    if (isSelected) R.color.device_home_selected else R.color.device_home_text_primary
                )
            )
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
            val view = TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 15f
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48f))
            }
            return VH(view)
        }
    }
}
