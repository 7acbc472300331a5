package com.braradex.app.device.view

import android.content.Context
import android.util.AttributeSet

/**
 * The optical zoom tools of the landscape player controls: the same tools as [ZoomToolsView],
 * stacked vertically at the screen's side.
 */
class ZoomToolsLandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ZoomToolsView(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }
}
