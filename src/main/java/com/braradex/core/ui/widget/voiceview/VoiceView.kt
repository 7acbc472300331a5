/*
 * Draws a row of rounded vertical bars whose heights follow a list of level percentages. Callers
 * replace the whole row with setRecordingData or push a newest value to the front with
 * addRecordingData. Each change calls invalidate, and onDraw then places the bars from the left or
 * right edge according to direction, using sizes read from XML attributes in init.
 */
package com.braradex.core.ui.widget.voiceview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.braradex.core.ui.R
import com.braradex.core.ui.view.scheduletimeruler.utils.toPx

import java.util.LinkedList

import kotlin.math.min

class VoiceView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attributeSet, defStyleAttr) {
    /**
     * The two constants pick which edge bar index 0 sits against.
     */
    annotation class Direction {
        companion object {
            const val LIGHT_2_RIGHT = 0

            const val RIGHT_2_LIGHT = 1
        }
    }

    @Direction
    var direction = 0
        set(value) {
            // The setter redraws so that a change in direction shows at once.
            field = value
            invalidate()
        }

    companion object {
        private const val MAX_REPORTABLE_AMP = 100f
        private const val SCALE = 1
        private var LUMP_COLOR = Color.parseColor("#01BA7F")

        /**
         * This is the default bar count, used when the vo_lump_count attribute is absent.
         */
        private const val LUMP_COUNT = 24

        /** 间距 */
        private const val LUMP_SPACE = 2 * SCALE

        /** 竖线宽度 */
        private const val LUMP_WIDTH = 4 * SCALE

        /** 竖线大小 */
        private const val LUMP_SIZE = 6 * SCALE

        /** 竖线最小高度 */
        private const val LUMP_MIN_HEIGHT = 4 * SCALE

        /** 竖线最大高度 */
        private const val LUMP_MAX_HEIGHT = 32 * SCALE
    }

    /**
     * 每个Lump高度的百分比[0, 100]
     */
    private val recordingData: LinkedList<Int>

    /**
     * One fill paint is shared by every bar.
     */
    private val lumpUpPaint: Paint

    private var minLumpHeight = 0f

    /**
     * No attribute sets this value; onDraw resets it to the view height on every frame.
     */
    private var maxLumpHeight = 0f

    private var lumpSpace = 0f

    private var lumpWidth = 0f

    /**
     * This is the pitch from one bar's left edge to the next, and it defaults to lumpWidth +
     * lumpSpace.
     */
    private var lumpSize = 0f

    private var lumpCount = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        maxLumpHeight = height.toFloat()
        // Exactly lumpCount bars are drawn whatever the list length, so extra entries are ignored
        // and missing ones draw at minimum height.
        for (index in 0 until lumpCount) {
            drawLump(canvas, index)
        }
    }

    private fun drawLump(canvas: Canvas, index: Int) {
        val percent: Int = if (index < recordingData.size) recordingData[index] else 0
        // For example, with height 32, min 4 and percent 50, the height is 4 + 28*50/100 = 18; min
        // caps any percent above 100 at full height.
        val lumHeight = min(maxLumpHeight, minLumpHeight + (maxLumpHeight - minLumpHeight) * percent / 100.toFloat())
        // This centres the bar vertically, so with the numbers above top = (32-18)/2 = 7.
        val top = (maxLumpHeight - lumHeight) / 2
        var left = lumpSize * index
        // The x position is mirrored, so with width 200, lumpSize 6, lumpWidth 4 and index 2, left
        // goes from 12 to 200-12-4 = 184.
        if(direction == Direction.RIGHT_2_LIGHT) {
            left = width - left - lumpWidth
        }
        canvas.drawRoundRect(left, top, left + lumpWidth, top + lumHeight, lumpWidth, lumpWidth, lumpUpPaint)
    }

    fun setRecordingData(data: ByteArray) {
        recordingData.clear()
        // The result always holds lumpCount entries: with 24 bars, 30 bytes keep the first 24,
        // while 10 bytes are padded with 14 zeros.
        val size = data.size.coerceAtMost(lumpCount)
        for (index in 0 until size) {
            recordingData.add(data[index].toInt())
        }
        for (index in size until lumpCount) {
            recordingData.add(0)
        }
        invalidate()
    }

    fun addRecordingData(data: Int) {
        recordingData.also {
            // The newest value goes to index 0, the start edge, and older values shift one bar
            // away; entries beyond lumpCount stay in the list but are not drawn.
            it.add(0, data)
        }
        invalidate()
    }

    fun clear(){
        recordingData.clear()
        invalidate()
    }

    init {
        recordingData = LinkedList<Int>()
        lumpUpPaint = Paint()
        lumpUpPaint.isAntiAlias = true
        lumpUpPaint.strokeWidth = 3f
        lumpUpPaint.color = LUMP_COLOR
        lumpUpPaint.style = Paint.Style.FILL
        context.obtainStyledAttributes(attributeSet, R.styleable.VoiceView).also {
            direction = it.getInt(R.styleable.VoiceView_vo_direction, Direction.LIGHT_2_RIGHT)
            minLumpHeight = it.getDimension(R.styleable.VoiceView_vo_lump_min_height, LUMP_MIN_HEIGHT.toPx(context))
            lumpSpace = it.getDimension(R.styleable.VoiceView_vo_lump_space, LUMP_SPACE.toPx(context))
            lumpWidth = it.getDimension(R.styleable.VoiceView_vo_lump_width, LUMP_WIDTH.toPx(context))
            // The default for lumpSize uses lumpWidth, so lumpWidth must be read first.
            lumpSize = it.getDimension(R.styleable.VoiceView_vo_lump_size, lumpWidth + lumpSpace)
            lumpCount = it.getInt(R.styleable.VoiceView_vo_lump_count, LUMP_COUNT)
        }.recycle()
    }
}
