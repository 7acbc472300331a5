package com.braradex.core.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.braradex.core.ui.R

/**
 * A spinner of [petalCount] petals (rounded strokes) around the centre, each fainter than the one
 * before; the brightest petal steps round once a second while it runs. It starts when shown and
 * attached, stops when hidden or detached; [start] and [stop] control it by hand.
 */
class LoadingView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styleAttr: Int = 0
) : View(context, attributeSet, styleAttr) {

    var petalColor: Int = Color.WHITE
    var petalCount: Int = 12
    var petalLength: Float = 8 * resources.displayMetrics.density
    var petalWidth: Float = 3 * resources.displayMetrics.density

    private var head = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private var animator: ValueAnimator? = null

    init {
        context.obtainStyledAttributes(attributeSet, R.styleable.LoadingView, styleAttr, 0).apply {
            petalColor = getColor(R.styleable.LoadingView_petalColor, petalColor)
            petalCount = getInteger(R.styleable.LoadingView_petalCount, petalCount).coerceAtLeast(1)
            petalLength = getDimension(R.styleable.LoadingView_petalLength, petalLength)
            petalWidth = getDimension(R.styleable.LoadingView_petalWidth, petalWidth)
            recycle()
        }
    }

    /** Starts spinning (again from where it stopped); does nothing while it already spins. */
    fun start() {
        if (animator?.isRunning == true) return
        animator = ValueAnimator.ofInt(0, petalCount).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                val value = (it.animatedValue as Int) % petalCount
                if (value != head) {
                    head = value
                    invalidate()
                }
            }
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
    }

    fun isRunning(): Boolean = animator?.isRunning == true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == VISIBLE) start()
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (!isAttachedToWindow) return
        if (visibility == VISIBLE && isShown) start() else stop()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val outer = minOf(cx, cy) - petalWidth / 2
        val inner = (outer - petalLength).coerceAtLeast(0f)
        paint.strokeWidth = petalWidth
        val step = 360f / petalCount
        for (i in 0 until petalCount) {
            // The petal at head is opaque; each one behind it is fainter, down to a quarter.
            val behind = (head - i + petalCount) % petalCount
            val alpha = 1f - 0.75f * behind / petalCount
            paint.color = petalColor
            paint.alpha = (Color.alpha(petalColor) * alpha).toInt()
            canvas.save()
            canvas.rotate(i * step, cx, cy)
            canvas.drawLine(cx, cy - outer, cx, cy - inner, paint)
            canvas.restore()
        }
    }
}
