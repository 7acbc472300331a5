/*
 * Shows the preset points in a three-column grid above a pan and zoom control, and reports what
 * the user picks through the callbacks a caller sets. In normal mode, tapping a point passes it to
 * onSendPresetPoint. Tapping the trailing add entry passes the lowest unused index to
 * onAddPresetPoint. The toggle button switches to delete mode, where one point other than the
 * watch point can be selected and passed to onSendDeletePoint. The popup never edits its own
 * points; the list changes only when the caller calls submit again. Each show returns to normal
 * mode with nothing selected.
 */
package com.braradex.app.device.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.domain.model.PSPoint
import com.braradex.app.device.view.PanZoomBar
import com.braradex.core.ui.view.pan.PanView
import com.lxj.xpopup.core.BottomPopupView

class CustomPresetPointPopupV2(context: Context) :
    BottomPopupView(context) {
    private lateinit var list: RecyclerView
    private lateinit var btnDelete: TextView
    private lateinit var btnModeToggle: View
    private var onClickEventListener: Consumer<Int>? = null
    private var onPositionChange: PanView.OnPositionChangeListener? = null

    fun setOnClickEventListener(listener: Consumer<Int>?) {
        onClickEventListener = listener
    }

    fun setOnPositionChange(listener: PanView.OnPositionChangeListener?) {
        onPositionChange = listener
    }
    var onMoreClickListener: Consumer<PSPoint>? = null
    var onSendDeletePoint: ((p: PSPoint) -> Unit)? = null
    var onSendPresetPoint: ((p: PSPoint) -> Unit)? = null
    var onAddPresetPoint: ((index: Int) -> Unit)? = null
    override fun getImplLayoutId() = R.layout.layout_psp_popup_v2
    /**
     * Returns whatever setInnerMaxHeight stored, which is -1 until a caller sets it.
     */
    override fun getMaxHeight(): Int {
        return innerMaxHeight
    }

    var innerMaxHeight: Int = -1

    // Setter forms of the properties of this popup, as the PTZ page calls them. The JVM names
    // differ from the property setters.
    @JvmName("setOnMoreClickListenerBy")
    fun setOnMoreClickListener(listener: Consumer<PSPoint>) { onMoreClickListener = listener }

    @JvmName("setOnSendDeletePointBy")
    fun setOnSendDeletePoint(listener: (p: PSPoint) -> Unit) { onSendDeletePoint = listener }

    @JvmName("setOnSendPresetPointBy")
    fun setOnSendPresetPoint(listener: (p: PSPoint) -> Unit) { onSendPresetPoint = listener }

    @JvmName("setOnAddPresetPointBy")
    fun setOnAddPresetPoint(listener: (index: Int) -> Unit) { onAddPresetPoint = listener }

    @JvmName("setInnerMaxHeightBy")
    fun setInnerMaxHeight(height: Int) { innerMaxHeight = height }

    @JvmName("setSupportWatchPosBy")
    fun setSupportWatchPos(support: Boolean) { isSupportWatchPos = support }

    @JvmName("setWatchPointBy")
    fun setWatchPoint(point: Int) { watchPoint = point }

    @JvmName("setMaxIndexBy")
    fun setMaxIndex(max: Int) { maxIndex = max }
    /**
     * Sentinel grid cell that acts as the add button. Clicks recognise it by its pspIndex of -99,
     * which is outside the 1..maxIndex range that the add scan hands out.
     */
    private val addEntity = PSPoint("-99", "", -99)
    override fun onCreate() {
        super.onCreate()
        list = findViewById(android.R.id.list)
        findViewById<View>(android.R.id.closeButton).setOnClickListener {
            dismiss()
        }
        btnModeToggle = findViewById(R.id.btn_delete_toggle)
        btnDelete = findViewById(R.id.btn_delete)

        // 点击 toggle 按钮进入删除模式
        btnModeToggle.setOnClickListener {
            btnModeToggle.visibility = View.GONE
            btnDelete.visibility = View.VISIBLE
            // The add cell is taken out so that it cannot be selected for deletion while in delete
            // mode.
            pspItemAdapter.remove(addEntity)
            pspItemAdapter.currentModel = PspItemAdapter.DELETE
            // -1 means nothing is selected, so updateDeleteText() with its default false labels
            // the delete button as cancel.
            pspItemAdapter.selectedIndex = -1
            updateDeleteText()
        }
        // 删除操作
        btnDelete.setOnClickListener {
            // With nothing selected, the delete button acts as cancel. The add cell comes back
            // only under the same size rule that submit uses; for example, with maxIndex 3 and
            // three points, no add cell is shown.
            if (pspItemAdapter.selectedIndex == -1) {
                // 取消删除
                btnModeToggle.visibility = View.VISIBLE
                btnDelete.visibility = View.GONE
                if (pspItemAdapter.itemCount < maxIndex) {
                    pspItemAdapter.add(addEntity)
                }
                pspItemAdapter.currentModel = PspItemAdapter.NONE
            } else {
                // The popup stays in delete mode after reporting. The caller's next submit clears
                // the selection and the label.
                val item = pspItemAdapter.getItem(pspItemAdapter.selectedIndex)
                if (item != null) {
                    onSendDeletePoint?.invoke(item)
                }
            }
        }
        list.layoutManager =
            GridLayoutManager(context, 3)
        list.adapter = pspItemAdapter
        pspItemAdapter.addOnItemChildClickListener(R.id.icon_content) { _, _, position ->
            LogUtils.e("setOnItemClickListener >>> $position")
            if (pspItemAdapter.currentModel == PspItemAdapter.DELETE) {
                val item = pspItemAdapter.getItem(position)
                // The watch point cannot be selected. Tapping the already selected cell clears the
                // selection; for example, tapping position 2 twice goes 2 then -1, and the label
                // goes delete then cancel.
                if (item != null && item.pspIndex != watchPoint) {
                    pspItemAdapter.selectedIndex =
                        if (pspItemAdapter.selectedIndex == position) -1 else position
                    updateDeleteText(pspItemAdapter.selectedIndex >= 0)
                }
            } else {
                val item = pspItemAdapter.getItem(position)
                if (item != null) {
                    if (item.pspIndex != addEntity.pspIndex) { // 点击的是 非添加 点位
                        onSendPresetPoint?.invoke(item)
                    } else {
                        // 取列表里不存在的最小预设点位
                        for (i in 1..maxIndex) {
                            val p = pspItemAdapter.items.find { p ->
                                p.pspIndex == i
                            }
                            if (p == null) {
                                onAddPresetPoint?.invoke(i)
                                break
                            }
                        }
                    }
                }
            }
        }

        pspItemAdapter.addOnItemChildClickListener(R.id.btn_more) { _, _, position ->
            val item = pspItemAdapter.getItem(position)
            if (item != null) {
                onMoreClickListener?.accept(item)
            }
        }


        // Pan view events are only forwarded to the listeners stored by setOnClickEventListener
        // and setOnPositionChange.
        findViewById<PanZoomBar>(R.id.pan_view).apply {
            setOnClickEventListener {
                onClickEventListener?.accept(it)
            }
            setOnPositionChange(object : PanView.OnPositionChangeListener {
                override fun onLongPress(position: Int) {
                    onPositionChange?.onLongPress(position)
                }

                override fun onClickUp(position: Int, isLongPress: Boolean) {
                    onPositionChange?.onClickUp(position, isLongPress)
                }
            })
        }
    }

    /**
     * The setter also pushes the value into the adapter, which uses it when drawing the cells.
     */
    var isSupportWatchPos = false
        set(value) {
            field = value
            pspItemAdapter.isSupportWatchPos = value
        }

    /**
     * Holds the pspIndex of the watch point. It is pushed to the adapter, and the delete mode
     * click handler refuses to select it.
     */
    var watchPoint = -1
        set(value) {
            field = value
            pspItemAdapter.watchPoint = value
        }

    private val pspItemAdapter = PspItemAdapter()

    /**
     * Defaults to 255. It is the top of the add scan, and a list of this size or more gets no add
     * cell.
     */
    var maxIndex: Int = 0xff
    /**
     * submit and resetState may run before onCreate has bound the button, so the label is only
     * touched once it exists.
     */
    private fun updateDeleteText(hasSelected: Boolean = false) {
        if (::btnDelete.isInitialized) {
            btnDelete.setText(if (hasSelected) R.string.action_delete else R.string.action_cancel)
            btnDelete.isSelected = hasSelected
        }
    }

    // 刷新上报的点位列表
    fun submit(data: List<PSPoint>): CustomPresetPointPopupV2 {
        updateDeleteText()
        pspItemAdapter.selectedIndex = -1
        LogUtils.e("max index = $maxIndex")
        // The add cell is left out in delete mode, and once the points already reach maxIndex.
        if (pspItemAdapter.currentModel == PspItemAdapter.DELETE || data.size >= maxIndex) {
            pspItemAdapter.submitList(data)
        } else {
            pspItemAdapter.submitList(data + listOf(addEntity))
        }
        return this
    }

    // 对外暴露的重置状态，恢复默认样式
    fun resetState() {
        // Does nothing until onCreate has found both buttons.
        if (::btnModeToggle.isInitialized && ::btnDelete.isInitialized) {
            btnModeToggle.visibility = View.VISIBLE
            btnDelete.visibility = View.GONE
            pspItemAdapter.currentModel = PspItemAdapter.NONE
            pspItemAdapter.selectedIndex = -1
            updateDeleteText()
        }
    }

    override fun doAfterShow() {
        super.doAfterShow()
        // 每次显示时强制恢复默认样式
        btnModeToggle.visibility = View.VISIBLE
        btnDelete.visibility = View.GONE
        pspItemAdapter.currentModel = PspItemAdapter.NONE
        pspItemAdapter.selectedIndex = -1
        updateDeleteText()
    }
}
