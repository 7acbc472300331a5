/*
 * Shows a bottom sheet with a title and a list of action rows, each drawn with its own label and
 * color. Callers chain submit, setTitle and setOnItemClickListener before showing. The adapter
 * exists from construction, so data can be submitted early, but the title view exists only after
 * onCreate, so its text is held in a field and applied in beforeShow. Tapping a row closes the
 * sheet and then reports the item and its position.
 */
package com.braradex.app.device.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutCommonActionItemBinding
import com.braradex.core.common.ktx.getColorCompat
import com.lxj.xpopup.core.BottomPopupView

class CommonActionBottom(context: Context) : BottomPopupView(context) {
    private var onItemClickListener: ((item: CommonActionItem, position: Int) -> Unit)? = null
    private val adapter = CommonActionAdapter()
    private lateinit var titleTv: AppCompatTextView
    private var titleText: String = ""

    override fun getImplLayoutId(): Int {
        return R.layout.layout_common_action_popup
    }

    override fun onCreate() {
        super.onCreate()
        titleTv = findViewById(android.R.id.title)
        val list = findViewById<RecyclerView>(android.R.id.list)
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        // The sheet is dismissed before the listener runs, and a null item at the position means
        // no callback.
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            adapter.getItem(position)?.let { item ->
                onItemClickListener?.invoke(item, position)
            }
        }
    }

    fun submit(data: List<CommonActionItem>): CommonActionBottom {
        adapter.submitList(data)
        return this
    }

    fun setTitle(title: String): CommonActionBottom {
        this.titleText = title
        return this
    }

    fun setOnItemClickListener(listener: (item: CommonActionItem, position: Int) -> Unit): CommonActionBottom {
        this.onItemClickListener = listener
        return this
    }

    /**
     * This runs on each show after onCreate, so a title set between shows is picked up; with no
     * setTitle call the title text is cleared.
     */
    override fun beforeShow() {
        super.beforeShow()
        titleTv.text = titleText
    }

    class CommonActionAdapter :
        BaseQuickAdapter<CommonActionItem, CommonActionVH>() {

        override fun onBindViewHolder(
            holder: CommonActionVH,
            position: Int,
            item: CommonActionItem?
        ) {
            item ?: return
            holder.binding.text1.setText(item.label)
            // item.color goes through the getColorCompat extension on the adapter context before
            // it is used as the text color.
            holder.binding.text1.setTextColor(context.getColorCompat(item.color))
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): CommonActionVH {
            val binding = LayoutCommonActionItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            return CommonActionVH(binding)
        }
    }

    class CommonActionVH(val binding: LayoutCommonActionItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
