/*
 * Bottom sheet that turns presses on a pan/zoom bar into pan-tilt directions for the
 * onPositionChangeListener callback, and passes the bar's zoom click codes unchanged to
 * onZoomClickEventListener. A long press sends a continuous direction, and releasing it sends
 * STOP. A plain tap sends the matching SHORT_ direction on release. Both listeners and
 * isSupportZoom are plain properties that are read only when events fire or the sheet finishes
 * showing, so callers can set them before showing.
 */
package com.braradex.app.device.activity.play.popup

import android.content.Context
import androidx.core.util.Consumer
import com.braradex.app.device.R
import com.braradex.app.device.view.PanZoomBar
import com.braradex.core.ui.view.pan.PanView
import com.lxj.xpopup.core.BottomPopupView
import com.brirolin.core.universal.instructions.PtzInstruction

class CustomPtzPopup(
    context: Context
) : BottomPopupView(context) {

    var onPositionChangeListener: ((PtzInstruction.Direction) -> Unit)? = null

    /**
     * Bound in onCreate; doAfterShow uses it, so onCreate must run first.
     */
    private lateinit var panZoomBar: PanZoomBar

    /**
     * Read only in doAfterShow, so a change takes effect the next time the popup is shown.
     */
    var isSupportZoom = false

    override fun getImplLayoutId(): Int {
        return R.layout.layout_pzt_popup
    }

    override fun onCreate() {
        super.onCreate()
        panZoomBar = findViewById(R.id.pan_zoom_bar)
        panZoomBar.setOnPositionChange(object : PanView.OnPositionChangeListener {
            override fun onLongPress(position: Int) {
                // Positions 1 to 4 map to left, up, right and down. Any other position yields null
                // and sends nothing; for example, holding position 2 sends UP.
                val move = when (position) {
                    1 -> PtzInstruction.Direction.LEFT
                    2 -> PtzInstruction.Direction.UP
                    3 -> PtzInstruction.Direction.RIGHT
                    4 -> PtzInstruction.Direction.DOWN
                    else -> null
                }
                if (move != null) {
                    onPositionChangeListener?.invoke(move)
                }
            }

            override fun onClickUp(position: Int, isLongPress: Boolean) {
                // Releasing after a long press sends STOP whatever the position, ending the
                // continuous move begun in onLongPress.
                if (isLongPress) {
                    onPositionChangeListener?.invoke(PtzInstruction.Direction.STOP)
                } else {
                    val move = when (position) {
                        1 -> PtzInstruction.Direction.SHORT_LEFT
                        2 -> PtzInstruction.Direction.SHORT_UP
                        3 -> PtzInstruction.Direction.SHORT_RIGHT
                        4 -> PtzInstruction.Direction.SHORT_DOWN
                        else -> null
                    }
                    if (move != null) {
                        onPositionChangeListener?.invoke(move)
                    }
                }
            }
        })
        // Zoom codes are passed through without interpretation, and nothing is sent while
        // onZoomClickEventListener is null.
        panZoomBar.setOnClickEventListener { zoomEvent ->
            onZoomClickEventListener?.accept(zoomEvent)
        }
    }

    var onZoomClickEventListener: Consumer<Int>? = null

    override fun doAfterShow() {

        super.doAfterShow()

        panZoomBar.setZoomVisible(this.isSupportZoom)

    }

}
