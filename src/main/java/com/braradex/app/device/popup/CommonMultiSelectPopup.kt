package com.braradex.app.device.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom popup listing options with tick marks: tapping a row ticks or unticks it (with
 * single choice, ticking one unticks the others); confirm hands the ticked entries to the listener.
 */
class CommonMultiSelectPopup(context: Context) : BottomPopupView(context) {

    private var title: String = ""
    private val adapter = MultiAdapter()
    private var onConfirm: ((List<MultiEntity<*>>) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.layout_common_filter

    fun setTitle(title: String): CommonMultiSelectPopup {
        this.title = title
        return this
    }

    /**
     * Shows [data]; [singleChoice] keeps at most one entry ticked; [convertLabel] gives each row's
     * text.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> attach(
        data: List<MultiEntity<T>>,
        singleChoice: Boolean,
        convertLabel: (MultiEntity<T>, Int) -> String,
    ): CommonMultiSelectPopup {
        adapter.singleChoice = singleChoice
        adapter.convertLabel = { item, position -> convertLabel(item as MultiEntity<T>, position) }
        adapter.submitList(data)
        return this
    }

    fun setOnConfirmListener(listener: (List<MultiEntity<*>>) -> Unit): CommonMultiSelectPopup {
        onConfirm = listener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<RecyclerView>(android.R.id.list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> adapter.toggle(position) }
        findViewById<View>(android.R.id.button1).setOnClickListener { dismiss() }
        findViewById<View>(android.R.id.button2).setOnClickListener {
            val picked = adapter.items.filter { it.isSelected }
            dismiss()
            onConfirm?.invoke(picked)
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        findViewById<AppCompatTextView>(android.R.id.title).text = title
    }

    private class MultiAdapter : BaseQuickAdapter<MultiEntity<*>, MultiAdapter.VH>() {
        var singleChoice = false
        var convertLabel: (MultiEntity<*>, Int) -> String = { item, _ -> item.data.toString() }

        class VH(val binding: LayoutSingleFilterItemBinding) : RecyclerView.ViewHolder(binding.root)

        fun toggle(position: Int) {
            val item = getItem(position) ?: return
            val ticked = !item.isSelected
            if (singleChoice && ticked) items.forEach { it.isSelected = false }
            item.isSelected = ticked
            notifyItemRangeChanged(0, itemCount)
        }

        override fun onBindViewHolder(holder: VH, position: Int, item: MultiEntity<*>?) {
            item ?: return
            holder.binding.text1.text = convertLabel(item, position)
            holder.binding.text1.isSelected = item.isSelected
            holder.binding.icon.isVisible = item.isSelected
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH =
            VH(LayoutSingleFilterItemBinding.inflate(LayoutInflater.from(context), parent, false))
    }
}
