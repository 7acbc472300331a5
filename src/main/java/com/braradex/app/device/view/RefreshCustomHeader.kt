package com.braradex.app.device.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.braradex.app.device.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * Pull-to-refresh header of the device and message lists: a small spinner and a line of text
 * that follows the refresh state (pull, release, refreshing, done).
 */
class RefreshCustomHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {

    private val progress = ProgressBar(context).apply {
        isIndeterminate = true
    }
    private val title = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.device_home_text_secondary))
        textSize = 13f
        setText(R.string.device_home_refresh_pull)
    }

    init {
        val size = SizeUtils.dp2px(18f)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            val padding = SizeUtils.dp2px(14f)
            setPadding(0, padding, 0, padding)
            addView(progress, LinearLayout.LayoutParams(size, size).apply { marginEnd = SizeUtils.dp2px(8f) })
            addView(title)
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        progress.visibility = GONE
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.None, RefreshState.PullDownToRefresh -> {
                progress.visibility = GONE
                title.setText(R.string.device_home_refresh_pull)
            }
            RefreshState.ReleaseToRefresh -> title.setText(R.string.device_home_refresh_release)
            RefreshState.Refreshing, RefreshState.RefreshReleased -> {
                progress.visibility = VISIBLE
                title.setText(R.string.device_home_refresh_refreshing)
            }
            else -> Unit
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        progress.visibility = GONE
        title.setText(if (success) R.string.device_home_refresh_done else R.string.device_home_refresh_failed)
        super.onFinish(refreshLayout, success)
        // how long the result line stays before the header closes
        return 400
    }
}
