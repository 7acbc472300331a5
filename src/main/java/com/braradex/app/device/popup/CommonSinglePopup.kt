/*
 * Shows a single-choice list in a bottom sheet capped at 60 percent of screen height, with
 * optional cancel and confirm buttons. The list is driven by a SingleBaseAdapter supplied through
 * setAdapter or built by an attach overload. It must be set before the popup is created, because
 * onCreate wires only the adapter present then. The popup and its adapter each keep a selected
 * index: the popup copies its value into the adapter in onCreate and after every show, and the
 * confirm button reads the adapter's copy.
 */
package com.braradex.app.device.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutCommonDialogItemBinding
import com.lxj.xpopup.core.BottomPopupView

class CommonSinglePopup(context: Context) : BottomPopupView(context) {
    private var singleAdapter: SingleBaseAdapter<*, *>? = null
    /**
     * This is the selection requested by the caller or made by setAdapter's click handler; -1
     * means none.
     */
    private var selectedIndex = -1

    /**
     * 为 true 时隐藏底部按钮，点击条目即确认并关闭
     */
    private var isHideButtons = false

    /**
     * It stays null until onCreate, so hideBottomButtons has no effect before the popup is
     * created.
     */
    private var bottomButtons: View? = null

    private var title: String = ""
    private var onConfirmListener: ((index: Int) -> Unit)? = null

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_common_filter
    }

    override fun getMaxHeight(): Int {
        // For example, a 2000 px screen gives a 1200 px maximum, and toInt drops any fraction.
        return (ScreenUtils.getScreenHeight() * 0.6).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<RecyclerView>(android.R.id.list)
        list.layoutManager = LinearLayoutManager(list.context)
        singleAdapter?.let { list.adapter = it }

        findViewById<AppCompatTextView>(android.R.id.title).text = title
        findViewById<View>(android.R.id.button1).setOnClickListener {
            dismiss()
        }
        // Confirm passes the adapter's index only when a row is selected, then closes whether or
        // not a callback ran.
        findViewById<View>(android.R.id.button2).setOnClickListener {
            singleAdapter?.let {
                val index = it.selectedIndex
                if (index > -1) {
                    onConfirmListener?.invoke(index)
                }
            }
            dismiss()
        }

        bottomButtons = findViewById(R.id.ll_buttons)
        // isHideButtons is read only here, so isHideBottomButtons must be called before the popup
        // is created.
        bottomButtons!!.visibility = if (isHideButtons) View.GONE else View.VISIBLE

        singleAdapter?.selectedIndex = selectedIndex
    }

    fun hideBottomButtons() {
        bottomButtons?.visibility = View.GONE
    }

    fun isHideBottomButtons(): CommonSinglePopup {
        this.isHideButtons = true
        return this
    }

    fun setTitle(title: String): CommonSinglePopup {
        this.title = title
        return this
    }

    fun <T, VB : ViewBinding> setAdapter(adapter: SingleBaseAdapter<T, VB>): CommonSinglePopup {
        singleAdapter = adapter.attach(this)
        // A tap on the row already selected returns early, even when the buttons are hidden.
        adapter.setOnItemClickListener { _, _, position ->

            if (position == selectedIndex) {
                return@setOnItemClickListener
            }
            selectedIndex = position

            singleAdapter?.selectedIndex = selectedIndex
            // Every row is refreshed so the old selection loses its highlight as the new one gains
            // it.
            singleAdapter?.notifyItemRangeChanged(0, singleAdapter!!.itemCount)

            if (isHideButtons) {
                this.dismiss()
                onConfirmListener?.invoke(position)
            }
        }
        return this
    }

    fun setSelectedIndex(index: Int): CommonSinglePopup {
        this.selectedIndex = index
        return this
    }

    fun setOnConfirmListener(listener: (index: Int) -> Unit): CommonSinglePopup {
        this.onConfirmListener = listener
        return this
    }

    override fun doAfterShow() {
        super.doAfterShow()
        // The popup's index overwrites any selection the adapter made while shown, for example
        // through bindOnItemClickListener or the second attach overload. The full refresh then
        // redraws every row's state.
        singleAdapter?.selectedIndex = selectedIndex
        singleAdapter?.notifyDataSetChanged()
        LogUtils.e("doAfterShow >> ${singleAdapter?.selectedIndex ?: -1}")
    }

    // -----------------------------
    // Adapter 定义
    // -----------------------------

    abstract class SingleBaseAdapter<T, VB : ViewBinding>() : BaseQuickAdapter<T, SingleVH<VB>>() {
        /**
         * This is set only by attach(popup), which setAdapter calls. Adapters built by the attach
         * overloads keep it null, so their bindOnItemClickListener callbacks receive null.
         */
        private var popup: CommonSinglePopup? = null
        var selectedIndex = -1

        internal fun attach(popup: CommonSinglePopup): SingleBaseAdapter<T, VB> {
            this.popup = popup
            return this
        }

        /**
         * toggle is true when the tapped row was already selected. The index is updated and all
         * rows are refreshed before the callback gets the item and this adapter's popup.
         */
        fun bindOnItemClickListener(callback: (T, toggle: Boolean, popup: CommonSinglePopup?) -> Unit) {
            setOnItemClickListener { _, _, position ->
                val toggle = selectedIndex == position
                selectedIndex = position
                notifyItemRangeChanged(0, itemCount)
                getItem(position)?.let {
                    callback.invoke(it, toggle, this.popup)
                }
            }
        }

        fun setSelectedOfFirst(predicate: (T) -> Boolean) {
            // This searches the current items, so it must run after data is submitted; no match or
            // an empty list gives -1.
            selectedIndex = getPositionOfFirst(predicate)
        }

        private fun getPositionOfFirst(predicate: (T) -> Boolean): Int {
            items.forEachIndexed { index, item ->
                if (predicate.invoke(item)) {
                    return index
                }
            }
            return -1
        }
    }

    class SingleVH<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    private class LabelAdapter<T>(private val convertLabel: (T, Int) -> String)
        : SingleBaseAdapter<T, LayoutCommonDialogItemBinding>() {

        override fun onBindViewHolder(holder: SingleVH<LayoutCommonDialogItemBinding>, position: Int, item: T?) {
            item ?: return
            holder.binding.text1.text = convertLabel.invoke(item, position)
            // The activated state marks the selected row for state-based styling, and the row
            // layout's other views are hidden.
            holder.binding.text1.isActivated = selectedIndex == position

            holder.binding.text2.isVisible = false
            holder.binding.imageView.isVisible = false
            holder.binding.button.isVisible = false
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int)
                : SingleVH<LayoutCommonDialogItemBinding> {
            val binding = LayoutCommonDialogItemBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            return SingleVH(binding)
        }
    }

    private class BindingAdapter<T, VB : ViewBinding>(
        private val renderItem: (VB, T, Int) -> Unit,
        private val bindView: (Context, ViewGroup) -> VB,
    ) : SingleBaseAdapter<T, VB>() {

        /**
         * All drawing, including any selection look, is left to renderItem, which gets the
         * binding, the item and its position.
         */
        override fun onBindViewHolder(holder: SingleVH<VB>, dataPosition: Int, item: T?) {
            item ?: return
            renderItem.invoke(holder.binding, item, dataPosition)
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): SingleVH<VB> {
            return SingleVH(bindView.invoke(context, parent))
        }
    }

    fun <T> attach(data: List<T>, convertLabel: (T, Int) -> String): CommonSinglePopup {
        // No item click handler is set on this adapter here, so the shown selection comes from
        // setSelectedIndex, which is copied in onCreate and doAfterShow.
        val adapter = LabelAdapter(convertLabel)
        adapter.submitList(data)
        singleAdapter = adapter
        return this
    }

    fun <T, VB : ViewBinding> attach(
        data: List<T>,
        bindView: (Context, ViewGroup) -> VB,
        renderItem: (VB, T, Int) -> Unit,
        onItemClick: (T, Int) -> Unit
    ): CommonSinglePopup {
        val adapter = BindingAdapter(renderItem, bindView)
        adapter.submitList(data)
        // Each tap updates only the adapter's index, redraws the old and new rows, reports the
        // item and closes; the popup's own selectedIndex is not changed.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.selectedIndex != -1 || position != adapter.selectedIndex) {
                adapter.notifyItemChanged(adapter.selectedIndex)
                adapter.notifyItemChanged(position)
                adapter.selectedIndex = position
            }
            adapter.getItem(position)?.let {
                onItemClick.invoke(it, position)
            }
            dismiss()
        }
        singleAdapter = adapter
        return this
    }

}
