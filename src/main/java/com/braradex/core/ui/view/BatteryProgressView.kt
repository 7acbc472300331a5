/*
 * Draws a horizontal battery gauge: a rounded body with an outline, a small head on its right
 * edge, a fill bar scaled to the level, and the level number centred on the body, optionally
 * followed by a charging bolt. Construction reads XML attributes into the public properties, and
 * each property setter copies its colour into the matching paint and redraws. onSizeChanged lays
 * out the body and head rectangles from the size and stroke width. The level setter and
 * onSizeChanged both rebuild the fill rectangle, and onDraw paints background, head, fill and text
 * in that order.
 */
package com.braradex.core.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.braradex.core.ui.R

class BatteryProgressView @JvmOverloads constructor(
    ctx: Context,
    attributeSet: AttributeSet? = null,
    styleAttr: Int = 0
) :
    View(ctx, attributeSet, styleAttr) {
    /**
     * Only affects drawCenterContent, which adds the bolt icon after the number when true.
     */
    var isCharging = DEFAULT_CHARGING_STATE
        set(charging) {
            field = charging
            invalidate()
        }
    var batteryLevelColor = DEFAULT_BATTERY_LEVEL_COLOR
        set(color) {
            field = color
            batteryLevelPaint.color = color
            invalidate()
        }
    var warningColor = DEFAULT_WARNING_COLOR
        set(color) {
            field = color
            batteryLevelPaint.color = color
            invalidate()
        }

    var backgroundRectColor = DEFAULT_BACKGROUND_COLOR
        set(color) {
            field = color
            backgroundPaint.color = color
            invalidate()
        }

    var batteryHeadColor = DEFAULT_BATTERY_HEAD_COLOR
        set(color) {
            field = color
            batteryHeadPaint.color = color
            invalidate()
        }

    var chargingColor = DEFAULT_CHARGING_COLOR
        set(color) {
            field = color
            chargingLogoPaint.color = color
            invalidate()
        }
    var textColor = DEFAULT_TEXT_COLOR
        set(color) {
            field = color
            textValuePaint.color = color
            invalidate()
        }

    /**
     * Body rectangle in view coordinates; onSizeChanged fills it and backgroundRectF mirrors it
     * for the rounded-rect calls.
     */
    private val backgroundRect = Rect()
    private val backgroundRectF = RectF()
    private var contentWidth = 0
    private var contentHeight = 0
    private val batteryLevelRect = RectF()
    private val batteryHeadRect = RectF()
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaintStroke = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textValuePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val batteryHeadPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val batteryLevelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val chargingLogoPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var batteryHeadWidth = 0
    /**
     * Accepted range is 0..100; out-of-range values are clamped, e.g. 150 becomes 100 and -5
     * becomes 0.
     */
    var batteryLevel = DEFAULT_BATTERY_LEVEL
        set(level) {
            var batteryLevel = level
            if (batteryLevel > 100) {
                batteryLevel = 100
            } else if (batteryLevel < 0) {
                batteryLevel = 0
            }
            field = batteryLevel
            // A level equal to warningLevel already counts as low: with the default 30, a level of
            // 30 gets warningColor.
            batteryLevelPaint.color = if (batteryLevel <= warningLevel) warningColor else batteryLevelColor
            // Before the first layout backgroundRect is empty, so this yields a zero-width fill
            // that onSizeChanged later replaces.
            updateBatteryLevelRect()
            invalidate()
        }
    var warningLevel = DEFAULT_WARNING_LEVEL
    /**
     * Inset in pixels between the body outline and the fill bar, added on top of the stroke width.
     */
    private var mainContentOffset = 20
    private var batteryRadius = 1f

    /**
     * Called from init, so every setter here runs before layout; the level setter picks its colour
     * before the colour attributes are read, which drawBatteryLevel corrects on each draw.
     */
    private fun parseAttr(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.BatteryProgressView, 0, 0).apply {
            isCharging = getBoolean(R.styleable.BatteryProgressView_charging, DEFAULT_CHARGING_STATE)
            batteryLevel = getInteger(R.styleable.BatteryProgressView_battery_level, DEFAULT_BATTERY_LEVEL)
            warningLevel = getInteger(R.styleable.BatteryProgressView_warning_level, DEFAULT_WARNING_LEVEL)
            batteryLevelColor = getColor(R.styleable.BatteryProgressView_normal_fill_color, DEFAULT_BATTERY_LEVEL_COLOR)
            backgroundRectColor = getColor(R.styleable.BatteryProgressView_background_fill_color, DEFAULT_BACKGROUND_COLOR)
            warningColor = getColor(R.styleable.BatteryProgressView_warning_fill_color, DEFAULT_WARNING_COLOR)
            batteryHeadColor = getColor(R.styleable.BatteryProgressView_battery_head_color, DEFAULT_BATTERY_HEAD_COLOR)
            chargingColor = getColor(R.styleable.BatteryProgressView_charging_color, DEFAULT_CHARGING_COLOR)
            textColor = getColor(R.styleable.BatteryProgressView_text_color, DEFAULT_TEXT_COLOR)
            backgroundPaintStroke.color = getColor(R.styleable.BatteryProgressView_battery_stroke_color, DEFAULT_TEXT_COLOR)
            // Stroke width defaults to 1 px and also sets the head width and body inset in
            // onSizeChanged.
            val strokeWidth = getDimensionPixelOffset(R.styleable.BatteryProgressView_battery_stroke_width, 1)
            batteryRadius = getDimension(R.styleable.BatteryProgressView_battery_stroke_radius, 1f)
            backgroundPaintStroke.strokeWidth = strokeWidth.toFloat()
            mainContentOffset = getDimension(R.styleable.BatteryProgressView_battery_offset, 4f).toInt()
            // The TypedArray must be recycled once all values are read.
            recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Padding only shrinks the usable size; the rectangles below still start at the stroke
        // width rather than at the padding.
        contentWidth = w - paddingLeft - paddingRight
        contentHeight = h - paddingTop - paddingBottom
        textValuePaint.textSize = contentHeight * .55f
        val strokeWidth = backgroundPaintStroke.strokeWidth.toInt()
        // Example: w=200, h=100, no padding, stroke 4 gives head width 10 and body (4, 4, 190,
        // 96).
        batteryHeadWidth = (2.5f * strokeWidth).toInt()
        backgroundRect[strokeWidth, strokeWidth, contentWidth - batteryHeadWidth] =
            contentHeight - strokeWidth
        // The head spans the middle half of the body height; for the body above that is top 27,
        // bottom 73, so the head rect is (190, 27, 200, 73).
        val batteryHeadTop = backgroundRect.top + backgroundRect.height() / 4f
        val batteryHeadBottom = backgroundRect.bottom - backgroundRect.height() / 4f
        batteryHeadRect[backgroundRect.right.toFloat(), batteryHeadTop, (backgroundRect.right + batteryHeadWidth).toFloat()] =
            batteryHeadBottom
        backgroundRectF.set(backgroundRect)
        // The fill depends on the body size, so it is rebuilt whenever the size changes.
        updateBatteryLevelRect()
    }

    private fun updateBatteryLevelRect() {
        // Example with the body (4, 4, 190, 96), stroke 4 and offset 4: inset 8, fill left 12, top
        // 12, bottom 88.
        val offset = backgroundPaintStroke.strokeWidth + mainContentOffset
        val batteryLevelLeft = backgroundRect.left + offset
        // At level 50 the inner width 186 - 16 = 170 is halved to 85, so the right edge is 97;
        // maxOf keeps the width non-negative when the body is narrower than twice the inset.
        val batteryLevelRight = batteryLevelLeft + maxOf((backgroundRect.width() - 2 * offset) * (batteryLevel / 100f), 0f)
        batteryLevelRect[backgroundRect.left + offset, backgroundRect.top + offset, batteryLevelRight] = backgroundRect.bottom - offset
    }

    override fun onDraw(canvas: Canvas) {
        drawBackground(canvas)
        drawBatteryHead(canvas)
        drawBatteryLevel(canvas)
        drawCenterContent(canvas)
    }

    private fun drawBackground(canvas: Canvas) {
        canvas.drawRoundRect(backgroundRectF, batteryRadius, batteryRadius, backgroundPaint)
        canvas.drawRoundRect(backgroundRectF, batteryRadius, batteryRadius, backgroundPaintStroke)
    }

    /**
     * The head's left edge touches the body, so its left corners are squared off to butt flush
     * against it.
     */
    private fun drawBatteryHead(canvas: Canvas) {
        canvas.drawRoundRect(batteryHeadRect, batteryRadius, batteryRadius, batteryHeadPaint)
        // 填充圆角矩形上下遗留的角
        val left = batteryHeadRect.left
        val top = batteryHeadRect.top
        val bottom = batteryHeadRect.bottom
        canvas.drawRect(left, top, left + batteryRadius, top + batteryRadius, batteryHeadPaint)
        canvas.drawRect(left, bottom - batteryRadius, left + batteryRadius, bottom, batteryHeadPaint)
    }

    private fun drawBatteryLevel(canvas: Canvas) {
        // Re-derived on every draw so the fill follows changes to warningLevel or either colour,
        // whichever setter ran last.
        batteryLevelPaint.color = if (batteryLevel <= warningLevel) warningColor else batteryLevelColor
        // A level of 0 draws no fill at all.
        if (batteryLevel > 0) canvas.drawRect(batteryLevelRect, batteryLevelPaint)
    }

    private fun drawCenterContent(canvas: Canvas) {
        val centerX = backgroundRectF.centerX()
        val centerY = backgroundRectF.centerY()
        val textVal = batteryLevel.toString()
        val textBounds = Rect()
        textValuePaint.getTextBounds(textVal, 0, textVal.length, textBounds)
        val valWidth = textValuePaint.measureText(textVal)
        val valHeight = textBounds.height()
        if (isCharging) {
            // The bolt is a square half the content height tall, next to a number whose text size
            // is 0.55 of that height.
            val logoSize  =  .5f * contentHeight
            val spaceW = contentWidth * .02f
            // The number, gap and bolt are centred as one group; with centerX 97, text width 40,
            // gap 4 and bolt 50 the group spans 50..144, so the text centre (textAlign is CENTER)
            // is 70.
            val startPos = centerX - (valWidth + spaceW + logoSize) / 2 + valWidth / 2
            // Subtracting half of ascent plus descent centres the glyphs vertically; with ascent
            // -40 and descent 10 the baseline is centerY + 15.
            canvas.drawText(textVal, startPos, centerY - (textValuePaint.fontMetrics.ascent + textValuePaint.fontMetrics.descent) / 2, textValuePaint)
            // The drawable is inflated on every draw; if create returns null only the number is
            // shown.
            VectorDrawableCompat.create(context.resources, R.drawable.ic_charging_bolt, null)?.apply {
                // Continuing the example, the bolt starts at 70 + 20 + 4 = 94 and ends at 144.
                val start = (startPos + valWidth / 2 + spaceW).toInt()
                val top = (centerY - logoSize / 2).toInt()
                bounds = Rect(start, top, (start + logoSize).toInt(), (top + logoSize).toInt())
                draw(canvas)
            }
        } else {
            canvas.drawText(textVal, centerX, centerY - (textValuePaint.fontMetrics.ascent + textValuePaint.fontMetrics.descent) / 2, textValuePaint)
        }
    }

    companion object {
        private const val TAG = "BatteryProgressView"
        private const val DEFAULT_CHARGING_STATE = false
        private const val DEFAULT_BATTERY_LEVEL = 70
        private const val DEFAULT_WARNING_LEVEL = 30
        private const val DEFAULT_BATTERY_LEVEL_COLOR = Color.GREEN
        private const val DEFAULT_BACKGROUND_COLOR = Color.BLACK
        private const val DEFAULT_WARNING_COLOR = Color.RED
        private const val DEFAULT_BATTERY_HEAD_COLOR = Color.WHITE
        private const val DEFAULT_CHARGING_COLOR = Color.WHITE
        private const val DEFAULT_TEXT_COLOR = Color.WHITE
    }

    /**
     * Placed after all property initialisers so the paints exist when parseAttr and the setters
     * use them.
     */
    init {
        parseAttr(attributeSet)
        batteryLevelPaint.style = Paint.Style.FILL
        batteryLevelPaint.color = batteryLevelColor
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = backgroundRectColor
        backgroundPaintStroke.style = Paint.Style.STROKE
        batteryHeadPaint.style = Paint.Style.FILL
        batteryHeadPaint.color = batteryHeadColor
        chargingLogoPaint.style = Paint.Style.FILL_AND_STROKE
        chargingLogoPaint.color = chargingColor
        // chargingLogoPaint is configured here, but the bolt is drawn by the vector drawable, not
        // with this paint.
        chargingLogoPaint.strokeWidth = 5f
        textValuePaint.textAlign = Paint.Align.CENTER
        textValuePaint.color = textColor
    }
}
