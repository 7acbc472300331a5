package com.braradex.core.ui.widget.videoplayer.textureview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.braradex.core.ui.R
import com.brirolin.module.media.play.render.ForceSizeTextureView

/**
 * A video texture the user can pinch to zoom (between minScale and maxScale, 1 to 4 by default),
 * drag while zoomed, and double-tap back to its normal size. A single tap is reported to the
 * listener of [setOnSingleTipClickListener]; the start of a pinch to that of
 * [setOnZoomStartListener]. With [zoomEnabled] false it ignores touches, leaving them to its
 * parent.
 */
class ZoomableTextureView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, styleAttr: Int = 0
) : ForceSizeTextureView(context, attributeSet, styleAttr) {

    private var minScale = 1f
    private var maxScale = 4f
    private var scale = 1f
    private var translateX = 0f
    private var translateY = 0f
    private val transformMatrix = Matrix()

    private var onSingleTipClick: (() -> Unit)? = null
    private var onZoomStart: (() -> Unit)? = null

    /** When false, touches are not handled and the picture is reset to its normal size. */
    var zoomEnabled = true
        set(value) {
            field = value
            if (!value) resetZoom()
        }

    init {
        context.obtainStyledAttributes(attributeSet, R.styleable.ZoomableTextureView).also {
            minScale = it.getFloat(R.styleable.ZoomableTextureView_minScale, minScale)
            maxScale = it.getFloat(R.styleable.ZoomableTextureView_maxScale, maxScale)
        }.recycle()
        if (maxScale < minScale) maxScale = minScale
    }

    fun setOnSingleTipClickListener(listener: () -> Unit): ZoomableTextureView {
        onSingleTipClick = listener
        return this
    }

    fun setOnZoomStartListener(listener: () -> Unit): ZoomableTextureView {
        onZoomStart = listener
        return this
    }

    fun getScale(): Float = scale

    /** Back to the normal size and position. */
    fun resetZoom() {
        scale = 1f
        translateX = 0f
        translateY = 0f
        applyTransform()
    }

    /** Zooms to [factor] (the zoom selector's 1x, 2x, ...) around the centre of the view. */
    fun setScaleByFactor(factor: Float) {
        val newScale = factor.coerceAtLeast(minScale)
        val centreX = width / 2f
        val centreY = height / 2f
        translateX = centreX - (centreX - translateX) * (newScale / scale)
        translateY = centreY - (centreY - translateY) * (newScale / scale)
        scale = newScale
        applyTransform()
    }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            onZoomStart?.invoke()
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val newScale = (scale * detector.scaleFactor).coerceIn(minScale, maxScale)
            val factor = newScale / scale
            // Zooms around the focus point: the content under the fingers stays under them.
            translateX = detector.focusX - (detector.focusX - translateX) * factor
            translateY = detector.focusY - (detector.focusY - translateY) * factor
            scale = newScale
            applyTransform()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onSingleTipClick?.invoke()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            resetZoom()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scale <= 1f || scaleDetector.isInProgress) return false
            translateX -= distanceX
            translateY -= distanceY
            applyTransform()
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!zoomEnabled) return false
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    private fun applyTransform() {
        // Keeps the zoomed picture covering the view: no empty border can be dragged into sight.
        val w = width.toFloat()
        val h = height.toFloat()
        translateX = translateX.coerceIn(minOf(0f, w - w * scale), maxOf(0f, w - w * scale))
        translateY = translateY.coerceIn(minOf(0f, h - h * scale), maxOf(0f, h - h * scale))
        transformMatrix.reset()
        transformMatrix.postScale(scale, scale)
        transformMatrix.postTranslate(translateX, translateY)
        setTransform(transformMatrix)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (scale != 1f) applyTransform()
    }
}
