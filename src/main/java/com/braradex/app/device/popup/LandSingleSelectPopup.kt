/*
 * Drawer popup that lists items of any type with one row highlighted. attach must run before the
 * popup is created, because onCreate puts whatever adapter is stored at that moment onto the list.
 * attach builds the adapter from the given label function and click callback, and submits the
 * data. setSelectedIndex marks the starting row. A tap moves the highlight, passes the item and
 * its position to the callback, and closes the drawer. The drawer may be as tall as the screen.
 */
package com.braradex.app.device.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutLandSingleItemBinding
import com.lxj.xpopup.core.DrawerPopupView

class LandSingleSelectPopup(context: Context) : DrawerPopupView(context) {
    override fun getImplLayoutId() = R.layout.layout_land_single_popup
    override fun onCreate() {
        super.onCreate()
        val list = findViewById<RecyclerView>(android.R.id.list)
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = singleLandAdapter
    }

    private var singleLandAdapter: BaseQuickAdapter<*, *>? = null

    fun <T> attach(
        data: List<T>,
        parseLabel: (T) -> String, onItemClick: (p: T, index: Int) -> Unit
    ): LandSingleSelectPopup {
        val innerLandAdapter = object : BaseQuickAdapter<T, SingleVH>() {
            override fun onBindViewHolder(holder: SingleVH, position: Int, item: T?) {
                if (item == null) return
                // The row shows as highlighted through the selected state of its root view.
                holder.binding.root.isSelected = position == selectedIndex
                holder.binding.text1.text = parseLabel(item)
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): SingleVH {
                return SingleVH(
                    LayoutLandSingleItemBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                )
            }
        }
        innerLandAdapter.setOnItemClickListener { _, _, position ->
            if (position != selectedIndex) {
                // Redraws the old and new rows so that only one stays highlighted. The new index
                // is read when the rows are rebound on a later layout pass.
                innerLandAdapter.notifyItemChanged(selectedIndex)
                innerLandAdapter.notifyItemChanged(position)
                selectedIndex = position
            }
            innerLandAdapter.getItem(position)?.let {
                onItemClick(it, position)
            }
            this@LandSingleSelectPopup.dismiss()
        }
        innerLandAdapter.submitList(data)
        singleLandAdapter = innerLandAdapter
        return this@LandSingleSelectPopup

    }

    private var selectedIndex = -1
    /**
     * Both rows are notified before the field changes. This still works because RecyclerView
     * rebinds them later and reads the new value; for example, going from -1 to 2 redraws row 2 as
     * highlighted.
     */
    fun setSelectedIndex(index: Int): LandSingleSelectPopup {
        singleLandAdapter?.notifyItemChanged(index)
        singleLandAdapter?.notifyItemChanged(selectedIndex)
        selectedIndex = index
        return this
    }

    class SingleVH(val binding: LayoutLandSingleItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getMaxHeight(): Int {
        return ScreenUtils.getScreenHeight()
    }


}
