/*
 * Bottom sheet for adjusting microphone sensitivity. It shows either a percentage seek bar or
 * minus/plus step buttons, depending on the sign of the value given before showing. Callers build
 * it through with, chain updateMicSensValue, setTitle and setOnValueChange, then show it;
 * beforeShow applies the stored value and title on every show. Seek bar moves report the new
 * percentage, while the step buttons report -1 or 1, all through the same onValueChange callback.
 */
package com.braradex.app.device.activity.play.popup

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.braradex.app.device.R
import com.braradex.core.ui.ktx.onProgressChangedFlow
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MicSensPopup private constructor(
    context: Context
) : BottomPopupView(context) {

    private lateinit var tvMicSensValue: TextView
    private lateinit var micSensSeekBar: AppCompatSeekBar
    private lateinit var tvTitle: TextView
    private lateinit var steepBox: View
    private lateinit var btnMinus : ImageButton
    private lateinit var btnPlus : ImageButton

    /**
     * Set only by the caller and never by dragging, so each show restores the seek bar to this
     * value rather than to the last dragged one.
     */
    private var micSensValue = 0
    private var lastProgress = 0
    private var onValueChange: ((Int) -> Unit)? = null

    private var title: String? = null

    companion object {
        /**
         * Only way to build the popup; because it takes an activity, the seek bar collection set
         * up in onCreate can run.
         */
        fun with(activity: AppCompatActivity): MicSensPopup {
            return MicSensPopup(activity)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_mic_sens_popup
    }

    override fun onCreate() {
        super.onCreate()
        tvMicSensValue = findViewById(R.id.mic_sens_value)
        micSensSeekBar = findViewById(R.id.mic_sens_seekbar)
        tvTitle = findViewById(android.R.id.title)
        steepBox = findViewById(R.id.steep_box)
        btnMinus = findViewById(R.id.btn_minus)
        btnPlus = findViewById(R.id.btn_plus)

        val activity = context
        // Progress is collected only when the context is an AppCompatActivity. The collection is
        // tied to that activity's lifecycleScope rather than to the popup. For example, a drag
        // from 60 to 65 shows "65%" and calls onValueChange(65).
        if (activity is AppCompatActivity) {
            // Progress events equal to the last shown value are skipped, so the seek bar being set in
            // beforeShow does not echo back through onValueChange.
            micSensSeekBar.onProgressChangedFlow().onEach { progress ->
                if (progress != lastProgress) {
                    lastProgress = progress
                    tvMicSensValue.text = "$progress%"
                    onValueChange?.invoke(progress)
                }
            }.launchIn(activity.lifecycleScope)
        }
        // The step buttons send -1 and 1 as deltas, not as a new absolute value.
        btnMinus.setOnClickListener {
            onValueChange?.invoke(-1)
        }
        btnPlus.setOnClickListener {
            onValueChange?.invoke(1)
        }
    }

    fun updateMicSensValue(value: Int): MicSensPopup {
        this.micSensValue = value
        return this
    }

    fun setOnValueChange(update: (Int) -> Unit): MicSensPopup {
        this.onValueChange = update
        return this
    }

    fun setTitle(title: String): MicSensPopup {
        this.title = title
        return this
    }

    override fun beforeShow() {
        super.beforeShow()
        // A positive value shows the label and seek bar, a negative one shows the step box, and 0
        // shows none of the three. For example, 60 gives the label "60%" with the bar at 60.
        tvMicSensValue.isVisible = micSensValue > 0
        micSensSeekBar.isVisible = micSensValue > 0
        steepBox.isVisible = micSensValue < 0
        tvMicSensValue.text = "$micSensValue%"
        lastProgress = micSensValue
        micSensSeekBar.progress = micSensValue
        // A null or empty title leaves the layout's own title text in place.
        this.title.takeIf { it.isNullOrEmpty().not() }?.let {
            tvTitle.text = it
        }
    }
}
