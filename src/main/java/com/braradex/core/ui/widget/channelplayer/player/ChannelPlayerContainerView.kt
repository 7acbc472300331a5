/*
 * A FrameLayout that inflates a player container and a thumbnail image, and turns touches on
 * itself into OnMotionEventListener callbacks. onTouch passes every event to a GestureDetector,
 * which forwards downs and single taps at once. Scrolls are forwarded with cameraIndex, and each
 * one stores the latest position. On ACTION_UP, if a scroll happened, onMoveFinish receives that
 * stored position once.
 */
package com.braradex.core.ui.widget.channelplayer.player

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import coil.load
import com.braradex.core.ui.databinding.LayoutChannelPlayContainerBinding
import java.util.concurrent.atomic.AtomicBoolean

class ChannelPlayerContainerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styleAttr: Int = 0
) : FrameLayout(context, attributeSet, styleAttr), View.OnTouchListener {
    private val binding: LayoutChannelPlayContainerBinding =
        LayoutChannelPlayContainerBinding.inflate(LayoutInflater.from(context), this, true)

    internal val playContainer: FrameLayout get() = binding.playerContainer

    /**
     * Set by onScroll and cleared by compareAndSet on ACTION_UP, so onMoveFinish fires at most
     * once per drag and never after a plain tap.
     */
    private val hasMoving = AtomicBoolean(false)

    var cameraIndex = 0
    /**
     * Last scroll position; onMoveFinish reports these rather than the coordinates of the
     * ACTION_UP event.
     */
    private var eventX = 0F
    private var eventY = 0F

    var pipLayout: PipLayout? = null
    var onMotionEventListener: OnMotionEventListener? = null

    interface OnMotionEventListener {
        fun onSingleTapUp(containerView: ChannelPlayerContainerView)

        fun onDown(e: MotionEvent, containerView: View): Boolean

        fun onMoving(cameraIndex: Int, e: MotionEvent): Boolean

        fun onMoveFinish(cameraIndex: Int, x: Float, y: Float, view: View)
    }

    init {
        // The view listens to its own touches, so every event reaches onTouch.
        setOnTouchListener(this)
    }

    private val onGestureListener = object : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent): Boolean {
            // The listener's return value is dropped; onDown always reports true.
            onMotionEventListener?.onDown(e, this@ChannelPlayerContainerView)
            return true
        }

        override fun onShowPress(e: MotionEvent) {
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onMotionEventListener?.onSingleTapUp(this@ChannelPlayerContainerView)
            return false
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            hasMoving.set(true)
            eventX = e2.x
            eventY = e2.y
            // With no listener this returns false, but the flag and position are still recorded.
            return onMotionEventListener?.onMoving(cameraIndex, e2) ?: false
        }

        override fun onLongPress(e: MotionEvent) {
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }
    }

    /**
     * Declared after onGestureListener because properties initialize in declaration order.
     */
    private val gestureDetector = GestureDetector(context, onGestureListener)

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)

        val action = event.action
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP -> {
                if (hasMoving.compareAndSet(true, false)) {
                    onMotionEventListener?.onMoveFinish(cameraIndex, eventX, eventY, this)
                }
            }
        }
        // Always consumes the event, so the view's own onTouchEvent is not called for touches
        // handled here.
        return true
    }

    /**
     * Loads the path into the thumbnail with Coil, showing the placeholder drawable resource until
     * the load completes.
     */
    fun setThumbnail(path: String, placeholder: Int) {
        binding.imgThumbnail.load(path){
            placeholder(placeholder)
        }
    };
}
