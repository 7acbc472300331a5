package com.braradex.core.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.braradex.core.ui.R

/**
 * A plain battery icon: an outlined body with a small head on the right, filled from the left in
 * proportion to [batteryLevel] (0..100). The fill turns red at or below [warningLevel], and a
 * lightning bolt is drawn over it while [isCharging].
 */
class BatteryView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styleAttr: Int = 0
) : View(context, attributeSet, styleAttr) {

    var batteryLevel: Int = 100
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    var warningLevel: Int = 20
        set(value) {
            field = value
            invalidate()
        }

    var isCharging: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    var levelColor: Int = Color.parseColor("#0AB4B6")
        set(value) {
            field = value
            invalidate()
        }

    var warningColor: Int = Color.parseColor("#FF1E16")
        set(value) {
            field = value
            invalidate()
        }

    var borderColor: Int = Color.parseColor("#333333")
        set(value) {
            field = value
            invalidate()
        }

    private var borderWidth: Float = 2 * resources.displayMetrics.density
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val boltPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    private val body = RectF()
    private val head = RectF()
    private val level = RectF()
    private val bolt = Path()

    init {
        context.obtainStyledAttributes(attributeSet, R.styleable.BatteryView, styleAttr, 0).apply {
            batteryLevel = getInteger(R.styleable.BatteryView_battery_level, batteryLevel)
            levelColor = getColor(R.styleable.BatteryView_battery_level_color, levelColor)
            isCharging = getBoolean(R.styleable.BatteryView_charging, isCharging)
            borderColor = getColor(R.styleable.BatteryView_outer_border_color, borderColor)
            borderWidth = getDimension(R.styleable.BatteryView_outer_border_stroke_width, borderWidth)
            warningLevel = getInteger(R.styleable.BatteryView_warning_level, warningLevel)
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        if (w <= 0f || h <= 0f) return
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val headWidth = w * 0.06f
        val half = borderWidth / 2
        body.set(left + half, top + half, left + w - headWidth - half, top + h - half)
        head.set(body.right + half, top + h * 0.3f, left + w, top + h * 0.7f)
        val radius = h * 0.15f

        borderPaint.color = borderColor
        borderPaint.strokeWidth = borderWidth
        canvas.drawRoundRect(body, radius, radius, borderPaint)
        fillPaint.color = borderColor
        canvas.drawRect(head, fillPaint)

        val gap = borderWidth * 1.5f
        val inner = body.width() - 2 * gap
        level.set(body.left + gap, body.top + gap, body.left + gap + inner * batteryLevel / 100f, body.bottom - gap)
        fillPaint.color = if (batteryLevel <= warningLevel) warningColor else levelColor
        if (level.width() > 0f) canvas.drawRoundRect(level, radius / 2, radius / 2, fillPaint)

        if (isCharging) {
            val cx = body.centerX()
            val cy = body.centerY()
            val bh = body.height() * 0.7f
            val bw = bh * 0.5f
            bolt.reset()
            bolt.moveTo(cx + bw * 0.1f, cy - bh / 2)
            bolt.lineTo(cx - bw / 2, cy + bh * 0.08f)
            bolt.lineTo(cx - bw * 0.02f, cy + bh * 0.08f)
            bolt.lineTo(cx - bw * 0.1f, cy + bh / 2)
            bolt.lineTo(cx + bw / 2, cy - bh * 0.08f)
            bolt.lineTo(cx + bw * 0.02f, cy - bh * 0.08f)
            bolt.close()
            canvas.drawPath(bolt, boltPaint)
        }
    }
}
