/*
 * Compound layout that inflates a directional pad (PanView) and two zoom buttons. Styled
 * attributes can supply the pad's five bitmaps and a square size. Touches on each zoom button go
 * through its own gesture detector and end as ClickEvent codes sent to a single Consumer: a tap
 * sends one ADD or MINUS, a hold sends LONG_ADD or LONG_MINUS, and lifting or cancelling after a
 * hold sends STOP. Pad position changes go straight to the PanView's own listener.
 */
package com.braradex.app.device.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Consumer
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.updateLayoutParams

import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutPanZoomBarBinding
import com.braradex.core.ui.view.pan.PanView

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 控制器
 * bg 背景
 * left 左按钮
 * right 右按钮
 * up 上按钮
 * down 下按钮
 */
class PanZoomBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, styleAttr) {

    /**
     * Source-only marker for the int codes sent to the click listener; the values live in the
     * companion constants, with LONG_ADD = 3 and LONG_MINUS = 4.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER)
    annotation class ClickEvent {
        companion object {
            // 停止
            const val STOP = 0

            // 单次添加
            const val ADD = 1

            // 单次减少
            const val MINUS = 2

            // 长按减少
            const val LONG_MINUS = 4

            // 长按添加
            const val LONG_ADD = 3
        }
    }

    /**
     * Inflates the layout into this view with attach set to true on first access, which happens in
     * init.
     */
    private val binding by lazy { LayoutPanZoomBarBinding.inflate(LayoutInflater.from(context), this, true) }

    private var onClickEventListener: Consumer<Int>? = null

    fun setOnClickEventListener(listener: Consumer<Int>?) {
        onClickEventListener = listener
    }

    private var onPositionChange: PanView.OnPositionChangeListener? = null

    /**
     * Stores the listener and hands it straight to the PanView, which reports direction changes
     * itself.
     */
    fun setOnPositionChange(value: PanView.OnPositionChangeListener?) {
        onPositionChange = value
        binding.pan.onPositionChange = value
    }

    /**
     * Missing drawable attributes read as resource ID 0. The touch listeners installed at the end
     * refer to gesture detectors and flags declared further down; property initializers run in
     * declaration order, so those are not yet set while init runs, but they are set before any
     * touch arrives.
     */
    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attributeSet, R.styleable.PanZoomBar, styleAttr, 0
        )
        val bg = typedArray.getResourceId(R.styleable.PanZoomBar_pv_bg_drawable, 0)
        val left = typedArray.getResourceId(R.styleable.PanZoomBar_pv_left_drawable, 0)
        val right = typedArray.getResourceId(R.styleable.PanZoomBar_pv_right_drawable, 0)
        val top = typedArray.getResourceId(R.styleable.PanZoomBar_pv_up_drawable, 0)
        val bottom = typedArray.getResourceId(R.styleable.PanZoomBar_pv_down_drawable, 0)

        // The pad images are applied only when all five drawables are given; otherwise setBitmap
        // is not called.
        if (bg != 0 && left != 0 && right != 0 && top != 0 && bottom != 0) {
            binding.pan.setBitmap(
                BitmapFactory.decodeResource(typedArray.resources, bg),
                BitmapFactory.decodeResource(typedArray.resources, left),
                BitmapFactory.decodeResource(typedArray.resources, right),
                BitmapFactory.decodeResource(typedArray.resources, top),
                BitmapFactory.decodeResource(typedArray.resources, bottom),
            )
        }

        // pv_size sets the PanView's width and height to the same pixel size.
        if (typedArray.hasValue(R.styleable.PanZoomBar_pv_size)) {
            val size = typedArray.getDimensionPixelSize(R.styleable.PanZoomBar_pv_size, 0)
            LogUtils.e("pv size = $size")
            binding.pan.updateLayoutParams {
                width = size
                height = size
            }
        }

        typedArray.recycle()
        onTouchListener()
    }

    fun setZoomVisible(visible: Boolean) {
        // INVISIBLE keeps the zoom buttons' space in the layout.
        binding.zoomContainer.visibility = if (visible.not()) INVISIBLE else VISIBLE
    }

    /**
     * Set by a long press on zoomIn and cleared on its release or cancel; compareAndSet makes one
     * long press give exactly one STOP and plain taps none.
     */
    private val zoomInLongPress = AtomicBoolean(false)

    private val zoomOutLongPress = AtomicBoolean(false)

    /**
     * Detector fed by the zoomIn view: down shows it pressed and clears the long-press flag, a tap
     * sends MINUS, and a hold sends LONG_MINUS and keeps it pressed. After a long press the
     * detector reports no tap, so release gives only the STOP from the touch listener.
     */
    private val _minusGestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            zoomInLongPress.set(false)
            binding.zoomIn.isSelected = true
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            binding.zoomIn.isSelected = false
            onClickEventListener?.accept(ClickEvent.MINUS)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
            zoomInLongPress.set(true)
            onClickEventListener?.accept(ClickEvent.LONG_MINUS)
            binding.zoomIn.isSelected = true
        }
    })

    /**
     * Same scheme for the zoomOut view, sending ADD for a tap and LONG_ADD for a hold, with
     * zoomOutLongPress as its flag.
     */
    private val _addGestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            zoomOutLongPress.set(false)
            binding.zoomOut.isSelected = true
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            binding.zoomOut.isSelected = false
            onClickEventListener?.accept(ClickEvent.ADD)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
            zoomOutLongPress.set(true)
            onClickEventListener?.accept(ClickEvent.LONG_ADD)
            binding.zoomOut.isSelected = true
        }
    })

    /**
     * 缩放按钮触摸处理，长按松开时发送停止事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun onTouchListener() {
        // Each event goes to the detector first, then up or cancel clears the pressed look;
        // returning true keeps the whole gesture on this button.
        binding.zoomIn.setOnTouchListener { _, event ->
            _minusGestureDetector.onTouchEvent(event)
            val action = event.action
            LogUtils.e("zoomIn >> $action")
            when (action and MotionEvent.ACTION_MASK) {
                // Cancel clears the pressed look. A long press that is cancelled also sends a
                // STOP event.
                MotionEvent.ACTION_CANCEL -> {
                    binding.zoomIn.isSelected = false
                    if (zoomInLongPress.compareAndSet(true, false)) {
                        onClickEventListener?.accept(ClickEvent.STOP)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    binding.zoomIn.isSelected = false
                    if (zoomInLongPress.compareAndSet(true, false)) {
                        onClickEventListener?.accept(ClickEvent.STOP)
                    }
                }
            }
            true
        }

        // Mirrors the zoomIn handling with the add detector and zoomOutLongPress.
        binding.zoomOut.setOnTouchListener { _, event ->
            _addGestureDetector.onTouchEvent(event)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_CANCEL -> {
                    binding.zoomOut.isSelected = false
                    if (zoomOutLongPress.compareAndSet(true, false)) {
                        onClickEventListener?.accept(ClickEvent.STOP)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    binding.zoomOut.isSelected = false
                    if (zoomOutLongPress.compareAndSet(true, false)) {
                        onClickEventListener?.accept(ClickEvent.STOP)
                    }
                }
            }
            true
        }
    }

}
