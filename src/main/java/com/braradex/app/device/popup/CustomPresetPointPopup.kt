/*
 * Shows a bottom sheet of actions for one preset point: toggle whether it is the watch point,
 * delete it, or cancel. Callers set the point and current watch point, the listeners, an optional
 * title and canDelete, then show it. beforeShow applies that state to the views found in onCreate.
 * Each action reports through its listener and then dismisses.
 */
package com.braradex.app.device.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.braradex.app.device.R
import com.lxj.xpopup.core.BottomPopupView

class CustomPresetPointPopup(context: Context) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.layout_preset_point_popup
    }

    private lateinit var titleView: TextView
    private lateinit var watchPointView: TextView
    /**
     * Stays -1 until setPoint is called.
     */
    private var presetPosition: Int = -1
    private var watchPoint: Int = -1
    private var onDeletePresetPosition: ((Int) -> Unit)? = null
    private var onWatchPointChange: ((Int) -> Unit)? = null
    private var titleLabel: String? = null
    private lateinit var btnDelete: View
    /**
     * Read in beforeShow to show or hide the delete button.
     */
    var canDelete: Boolean = true

    /** Setter form of [canDelete]; the JVM name differs from the property setter. */
    @JvmName("setCanDeleteBy")
    fun setCanDelete(can: Boolean) = apply { canDelete = can }
    override fun onCreate() {
        super.onCreate()
        titleView = findViewById(android.R.id.title)
        watchPointView = findViewById(R.id.btn_watch_point)
        // If this preset is the current positive watch point, -1 is sent to clear it; otherwise
        // the preset is sent. Point 3 with watch 3 sends -1, and point 3 with watch 5 sends 3.
        watchPointView.setOnClickListener {
            onWatchPointChange?.invoke(
                if (watchPoint > 0 && watchPoint == presetPosition) -1 else presetPosition
            )
            dismiss()
        }
        btnDelete = findViewById(R.id.btn_delete)
        btnDelete.setOnClickListener {
            // The listener is invoked before dismiss, with the point given to setPoint.
            onDeletePresetPosition?.invoke(presetPosition)
            dismiss()
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
    }

    fun setPoint(presetPoint: Int, watchPoint: Int) = apply {
        this.presetPosition = presetPoint
        this.watchPoint = watchPoint
    }

    fun setOnDeletePresetPosition(listener: (Int) -> Unit) = apply {
        this.onDeletePresetPosition = listener
    }

    fun setOnWatchPointChange(listener: (Int) -> Unit) = apply {
        this.onWatchPointChange = listener
    }

    fun setTitle(title: String) = apply {
        this.titleLabel = title
    }

    /**
     * This runs on each show, so values set between shows take effect.
     */
    override fun beforeShow() {
        super.beforeShow()
        btnDelete.visibility = if (canDelete) View.VISIBLE else View.GONE
        // Without a custom title, presetPosition is formatted into the default title.
        titleView.text = titleLabel ?: context.getString(R.string.psp_popup_title, presetPosition)
        watchPointView.apply {
            // Follows the same test as the click handler, so the label names the action the button
            // will take.
            setText(
                if (watchPoint > 0 && watchPoint == presetPosition) R.string.remove_watch_point
                else R.string.set_to_watch_point
            )
        }
    }
}
