/*
 * A touch-driven marker that keeps a point clamped inside the view's bounds and reports it as
 * fractions of the view's width and height. The point starts at the view's center on the first
 * layout, then moves with touches while canTouch is true or through setCenter, and each change
 * redraws the view. onDraw strokes a one-dp border just inside the edges.
 */
package com.braradex.core.ui.widget.channelplayer.player

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.blankj.utilcode.util.SizeUtils

class OrientationView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, styleAttr: Int = 0) : View(context, attributeSet, styleAttr) {


    private val paint = Paint()
    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0
    private val centerRectF = RectF()
    /**
     * Lets onLayout center the point only on the first layout, so later layouts keep a point that
     * was touched or set.
     */
    private var isInit = true

    var canTouch = true
        set(value) {
            field = value
        }

    init {
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        paint.strokeWidth = SizeUtils.dp2px(1f).toFloat()
        paint.style = Paint.Style.STROKE
        radius = SizeUtils.dp2px(20f)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false on the first event of a gesture means the view gets none of that
        // gesture's later events.
        if (!canTouch){
            return false
        }
        when (event.action and MotionEvent.ACTION_MASK) {
            // Returning true here is what lets the view receive the MOVE events that follow.
            MotionEvent.ACTION_DOWN -> {
                centerX = checkValue(event.x, width.toFloat())
                centerY = checkValue(event.y, height.toFloat())
                invalidate()
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                centerX = checkValue(event.x, width.toFloat())
                centerY = checkValue(event.y, height.toFloat())
                invalidate()
                return true
            }
        }
        return false
    }

    fun setCenter(x: Float, y: Float) {
        centerX = checkValue(x, width.toFloat())
        centerY = checkValue(y, height.toFloat())
        invalidate()
    }

    /**
     * 将当前计算过后的函数，转换成Pip的焦点位置
     */
    fun convertPoint(): PointF {
        // Fractions in 0..1 come from the clamped point, e.g. centerX 50 in a 200-wide view gives
        // x = 0.25.
        return PointF(centerX / width, centerY / height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (isInit) {
            isInit = false
            centerX = (right - left) / 2f
            centerY = (bottom - top) / 2f
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        centerRectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
        // Insetting by half the stroke width keeps the whole stroke inside the bounds instead of
        // clipping half of it at the edges.
        canvas.drawRect(paint.strokeWidth / 2, paint.strokeWidth / 2, width - paint.strokeWidth / 2, height - paint.strokeWidth / 2, paint)
    }

    /**
     * Clamps into [0, max], e.g. -5 becomes 0 and 250 with max 200 becomes 200.
     */
    private fun checkValue(value: Float, max: Float): Float {
        var value = value
        if (value < 0) {
            value = 0f
        } else if (value > max) {
            value = max
        }
        return value
    }
}
