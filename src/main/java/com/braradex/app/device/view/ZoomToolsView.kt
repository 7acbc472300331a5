package com.braradex.app.device.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.braradex.app.device.databinding.LayoutScreenZoomToolsContentBinding
import java.util.Locale

/**
 * Optical zoom tools of the PTZ panel: zoom out, the current factor, zoom in. The buttons report
 * through [setOnZoomListener]; [setZoomValue] shows the factor the camera answered.
 */
open class ZoomToolsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    protected val binding: LayoutScreenZoomToolsContentBinding
    private var onZoom: ((zoomIn: Boolean) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        binding = LayoutScreenZoomToolsContentBinding.inflate(LayoutInflater.from(context), this)
        binding.btnZoomIn.setOnClickListener { onZoom?.invoke(true) }
        binding.btnZoomOut.setOnClickListener { onZoom?.invoke(false) }
        setZoomValue(1f)
    }

    fun setOnZoomListener(listener: (zoomIn: Boolean) -> Unit) {
        onZoom = listener
    }

    fun setZoomValue(value: Float) {
        binding.zoomValue.text = String.format(Locale.US, "%.1fx", value)
    }
}
