/*
 * Shows a centered dialog that lists three QR code tips as a numbered vertical timeline, with a
 * close button that dismisses it. onCreate fills the list with pairs of title and content string
 * resources. The nested adapter binds each pair to an inflated item layout, numbers the rows from
 * 1 and picks the timeline line shape from the row position and the item count.
 */
package com.braradex.app.device.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.vipulasri.timelineview.TimelineView
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutGuideItemBinding
import com.lxj.xpopup.core.CenterPopupView

class CustomGuidePopup(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.layout_guide_dialog
    }

    override fun onCreate() {
        super.onCreate()

        // The dialog layout is expected to hold a RecyclerView with android.R.id.list and a close
        // view with android.R.id.closeButton.
        findViewById<RecyclerView>(android.R.id.list).run {
            layoutManager = LinearLayoutManager(context)
            adapter = CustomGuideAdapter().apply {
                // Each pair is a title resource to a content resource. A content of 0 tells the
                // adapter to hide the summary, as for the third tip.
                addAll(
                    listOf(
                        R.string.qr_code_tips_one_title to R.string.qr_code_tips_one_content,
                        R.string.qr_code_tips_two_title to R.string.qr_code_tips_two_content,
                        R.string.qr_code_tips_three_title to 0,
                    )
                )
            }
        }

        findViewById<View>(android.R.id.closeButton).setOnClickListener {
            dismiss()
        }
    }

    class CustomGuideAdapter : BaseQuickAdapter<Pair<Int, Int>, CustomGuideAdapter.VM>() {
        class VM(
            parent: ViewGroup,
            internal val binding: LayoutGuideItemBinding = LayoutGuideItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ) : RecyclerView.ViewHolder(binding.root)

        override fun onBindViewHolder(holder: VM, position: Int, item: Pair<Int, Int>?) {

            if (item == null) return
            holder.binding.run {
                title.setText(item.first)
                // The guard is needed because setText with resource id 0 would fail the resource
                // lookup.
                if (item.second != 0) {
                    summary.setText(item.second)
                }
                // Visibility is set on every bind, not only in the branch, because recycled
                // holders would otherwise keep the state of the item they showed before.
                summary.isVisible = item.second != 0
                // `this.position` is the binding's number view, not the parameter. Index 2 shows
                // "3".
                this.position.text = (position + 1).toString()
                // The line type depends on whether the row is first, last, in the middle or the
                // only one. For example, position 0 of 3 is the start and position 2 of 3 is the
                // end.
                timeLine.initLine(TimelineView.getTimeLineViewType(position, itemCount))
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): VM {
            return VM(parent)
        }

    }
}
