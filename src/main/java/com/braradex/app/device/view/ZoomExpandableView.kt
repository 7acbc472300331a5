package com.braradex.app.device.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.blankj.utilcode.util.SizeUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ZoomExpandableViewBinding

/**
 * Zoom factor picker over the live picture: shows the selected factor; a tap unfolds the list of
 * factors above it, and picking one folds it again and reports (index, label).
 */
class ZoomExpandableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ZoomExpandableViewBinding
    private var options: List<String> = emptyList()
    private var selectedIndex = -1
    private var onZoomSelected: ((index: Int, label: String) -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        binding = ZoomExpandableViewBinding.inflate(LayoutInflater.from(context), this)
        binding.llOptions.orientation = VERTICAL
        binding.llOptions.isVisible = false
        binding.tvSelected.setTextColor(ContextCompat.getColor(context, R.color.device_home_text_on_primary))
        binding.tvSelected.setBackgroundResource(R.drawable.device_home_zoom_option)
        binding.tvSelected.setOnClickListener {
            binding.llOptions.isVisible = !binding.llOptions.isVisible
        }
    }

    fun setOptions(options: List<String>, defaultIndex: Int) {
        this.options = options
        binding.llOptions.removeAllViews()
        val padding = SizeUtils.dp2px(8f)
        options.forEachIndexed { index, label ->
            val item = TextView(context).apply {
                text = label
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                setTextColor(ContextCompat.getColor(context, R.color.device_home_text_on_primary))
                setBackgroundResource(R.drawable.device_home_zoom_option)
                setOnClickListener { select(index, true) }
            }
            binding.llOptions.addView(item, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        select(defaultIndex, false)
    }

    fun setOnZoomSelected(listener: (index: Int, label: String) -> Unit) {
        onZoomSelected = listener
    }

    private fun select(index: Int, notify: Boolean) {
        if (index !in options.indices) return
        selectedIndex = index
        binding.tvSelected.text = options[index]
        for (i in 0 until binding.llOptions.childCount) {
            binding.llOptions.getChildAt(i).isSelected = i == index
        }
        binding.llOptions.isVisible = false
        if (notify) onZoomSelected?.invoke(index, options[index])
    }
}
