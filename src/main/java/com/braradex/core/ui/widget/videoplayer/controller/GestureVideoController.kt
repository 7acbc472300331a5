/*
 * Adds touch handling to the base controller: touches reaching this view go through one
 * GestureDetector, and a single tap while the player is playing toggles the controls' visibility.
 * canTouch gates the gesture, so when it is false onDown and onSingleTapUp report the event as
 * unhandled.
 */
package com.braradex.core.ui.widget.videoplayer.controller

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

abstract class GestureVideoController : BaseVideoController, View.OnTouchListener {
    private val gestureDetector: GestureDetector

    /**
     * Public switch read on each gesture; changing it takes effect on the next touch.
     */
    var canTouch: Boolean = true
    private val onGestureListener = object : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent): Boolean {
            // Returning false for the down event makes the detector report that event unhandled.
            return canTouch
        }

        override fun onShowPress(e: MotionEvent) {

        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (videoPlayer == null) {
                return false
            }
            if (!canTouch) {
                return false
            }
            // Taps while paused or stopped still return true, consuming them without showing or
            // hiding the controls.
            if (videoPlayer!!.isPlaying()) {
                toggleShowState()
            }
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent) {

        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }
    }

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, styleAttr: Int = 0) : super(
        context,
        attributeSet,
        styleAttr
    ) {
        gestureDetector = GestureDetector(context, onGestureListener)
    }

    override fun initView() {
        super.initView()
        // Called from the base constructor, before gestureDetector is assigned; only the listener
        // reference is stored here.
        setOnTouchListener(this)
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Returning true consumes the event so onTouchEvent is not reached for it.
        return gestureDetector.onTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!gestureDetector.onTouchEvent(event)) when (event.action) {
        }
        return super.onTouchEvent(event)
    }


}
