/*
 * Shows a floating bubble with an icon and text that can be dragged vertically, tapped, and
 * refreshed from statistics records. The constructor inflates the layout and installs the touch
 * listener. That listener enlarges the bubble on press and moves it between the status bar and
 * navigation bar once the finger has travelled more than 10 px. A release without a drag becomes a
 * click. A self-reposting main-thread Runnable reads the newest record each second and routes it
 * to showError or showInfo. setAutoUpdateEnabled or attaching starts it, and hide, detaching or
 * disabling cancels it.
 */
package com.brirolin.core.trouble.shooting.entry

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brirolin.core.trouble.shooting.R
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.appcommon.android.TGLog
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class DraggableMessageBubble : LinearLayout {
    /**
     * Bound to the main looper, so the update task runs on the UI thread and may change the views.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Checked on attach; when true, attaching starts the once-per-second update loop.
     */
    internal var autoUpdateEnabled = false
    /**
     * When false, the touch listener returns false at once, so it gives no scaling, dragging or
     * click.
     */
    internal var dragEnabled = true

    /**
     * The scheduled update Runnable, kept so it can be removed from the handler; null when no loop
     * is running.
     */
    private var autoUpdateTask: Runnable? = null

    /**
     * Set only after more than 10 px of travel. On release it decides between a drag and a tap.
     */
    private var dragging = false
    /**
     * Finger screen Y and view Y captured at ACTION_DOWN; each move sets y to downViewY plus the
     * finger's travel since then.
     */
    private var downRawY = 0f
    private var downViewY = 0f

    private lateinit var icon: ImageView
    private lateinit var text: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.background_message_bubble)
        setPadding(
            resources.getDimensionPixelSize(R.dimen.dp_16),
            resources.getDimensionPixelSize(R.dimen.dp_12),
            resources.getDimensionPixelSize(R.dimen.dp_16),
            resources.getDimensionPixelSize(R.dimen.dp_12)
        )
        elevation = resources.getDimensionPixelSize(R.dimen.dp_4).toFloat()
        // Inflating into this view makes the layout's children its own, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_draggable_message_bubble, this, true)

        icon = findViewById(R.id.message_bubble_icon)
        text = findViewById(R.id.message_bubble_text)

        setupTouchListener()
    }

    /**
     * Looks up the platform dimension by name; an id of 0 means it was not found, and the result
     * is then 0.
     */
    private fun getNavigationBarHeight(): Int {
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    private fun setupTouchListener() {
        setOnTouchListener { view, event ->
            if (!dragEnabled) {
                return@setOnTouchListener false
            }
            when (event.action) {
                // Returning true for DOWN keeps the later MOVE and UP events coming to this
                // listener.
                MotionEvent.ACTION_DOWN -> {
                    TGLog.d(TAG, "[drag] ACTION_DOWN")
                    this.dragging = false
                    this.downRawY = event.rawY
                    this.downViewY = this.y

                    // 按下效果：放大
                    val scaleUpX = ObjectAnimator.ofFloat(this, "scaleX", 1.1f)
                    scaleUpX.duration = 150
                    scaleUpX.start()
                    val scaleUpY = ObjectAnimator.ofFloat(this, "scaleY", 1.1f)
                    scaleUpY.duration = 150
                    scaleUpY.start()

                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // moveY is the total travel since the down event. At 8 px nothing moves. At 12
                    // px dragging starts and the bubble jumps the full 12 px.
                    val moveY = event.rawY - this.downRawY

                    // 如果移动距离超过阈值，认为开始拖拽
                    if (!this.dragging && abs(moveY) > 10) {
                        this.dragging = true
                        TGLog.d(TAG, "[drag] start dragging")
                    }

                    if (this.dragging) {
                        var targetY = this.downViewY + moveY

                        // 限制在父容器的范围内
                        val parentView = this.parent as? View
                        parentView?.let {
                            val statusBarHeight = getStatusBarHeight()
                            val navigationBarHeight = getNavigationBarHeight()
                            // Example: parent height 2000, bubble height 100, status bar 60 and
                            // navigation bar 120 give a range of 60 to 1780, so a target of 1900
                            // becomes 1780. Without a View parent, no clamping happens.
                            val minY = statusBarHeight.toFloat()
                            val maxY = (it.height - this.height).toFloat() - navigationBarHeight
                            targetY = max(minY, min(maxY, targetY))
                        }

                        this.y = targetY
                        TGLog.d(TAG, "[drag] moving to Y: $targetY")
                    }

                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    TGLog.d(TAG, "[drag] ACTION_UP/CANCEL, isDragging: ${this.dragging}")
                    // 恢复按下效果
                    val scaleDownX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f)
                    scaleDownX.duration = 150
                    scaleDownX.start()
                    val scaleDownY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f)
                    scaleDownY.duration = 150
                    scaleDownY.start()

                    // 如果没有拖动，执行点击
                    if (!this.dragging) {
                        // Triggers any click listener set on the bubble, since this touch listener
                        // consumes the events itself.
                        this.performClick()
                    }

                    this.dragging = false
                    true
                }
                else -> false
            }
        }
    }

    fun hide() {
        TGLog.i(TAG, "[hide]")
        // Stops the loop first; otherwise the next tick's showInfo or showError would make the
        // bubble visible again.
        this.autoUpdateTask?.let {
            this.handler.removeCallbacks(it)
            this.autoUpdateTask = null
        }
        this.visibility = GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Any earlier Runnable is removed before a new one is made, so only one chain of reposts
        // exists.
        if (this.autoUpdateEnabled) {
            this.autoUpdateTask?.let {
                this.handler.removeCallbacks(it)
                this.autoUpdateTask = null
            }

            this.autoUpdateTask = object : Runnable {
                override fun run() {
                    updateFromStatistics(this@DraggableMessageBubble)
                    // Reposting the same instance repeats the update every 1000 ms until
                    // removeCallbacks receives that instance.
                    this@DraggableMessageBubble.handler.postDelayed(this, 1000)
                }
            }

            this.handler.post(this.autoUpdateTask!!)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // autoUpdateEnabled stays unchanged here, so a later attach restarts polling.
        this.autoUpdateTask?.let {
            this.handler.removeCallbacks(it)
            this.autoUpdateTask = null
        }
    }

    /**
     * Enabling starts the loop at once, whether or not the view is attached; disabling only
     * cancels it.
     */
    fun setAutoUpdateEnabled(enabled: Boolean) {
        TGLog.i(TAG, "[setAutoUpdateEnabled] $enabled")
        this.autoUpdateEnabled = enabled

        if (enabled) {
            if (enabled) {
                this.autoUpdateTask?.let {
                    this.handler.removeCallbacks(it)
                    this.autoUpdateTask = null
                }

                this.autoUpdateTask = object : Runnable {
                    override fun run() {
                        updateFromStatistics(this@DraggableMessageBubble)
                        this@DraggableMessageBubble.handler.postDelayed(this, 1000)
                    }
                }

                this.handler.post(this.autoUpdateTask!!)
            }
        } else {
            this.autoUpdateTask?.let {
                this.handler.removeCallbacks(it)
                this.autoUpdateTask = null
            }
        }
    }

    fun setDragEnabled(enabled: Boolean) {
        TGLog.i(TAG, "[setDragEnabled] $enabled")
        this.dragEnabled = enabled
    }

    /**
     * Also sets the bubble visible, so it reappears after hide().
     */
    fun showError(message: String) {
        TGLog.i(TAG, "[showError] $message")
        this.icon.setImageResource(R.drawable.ic_error_24)
        this.text.text = message
        this.visibility = VISIBLE
    }

    fun showInfo(message: String) {
        TGLog.i(TAG, "[showInfo] $message")
        this.icon.setImageResource(R.drawable.ic_info_24)
        this.text.text = message
        this.visibility = VISIBLE
    }

    companion object {
        const val TAG = "DraggableMessageBubble"

        private fun updateFromStatistics(view: DraggableMessageBubble) {
            // With no records, the bubble keeps its current text, icon and visibility.
            if (Statistics.records.isEmpty()) {
                return
            }

            // Only the newest record is shown, and each tick shows it again even if it has not
            // changed.
            val record = Statistics.records[Statistics.records.size - 1]

            // Matching is case-sensitive. "upload FAILED" matches FAIL and gets the error icon,
            // but lowercase "error" gets the info icon.
            if (record.content.contains("ERROR") || record.content.contains("FAIL") ||
                record.content.contains("错误") || record.content.contains("失败")
            ) {
                view.showError(record.content)
            } else {
                view.showInfo(record.content)
            }
        }
    }
}
