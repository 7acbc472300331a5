package com.braradex.app.device.popup

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import androidx.appcompat.widget.AppCompatTextView
import com.braradex.app.device.R
import com.lxj.xpopup.core.BottomPopupView
import java.util.Locale

/**
 * Bottom popup picking a time of day (hour 0-23, minute 0-59) for the do-not-disturb period;
 * confirm hands (hour, minute) to the listener.
 */
class NoDisturbTimePickerPopup(context: Context) : BottomPopupView(context) {

    private var hour = 0
    private var minute = 0
    private var title: String = ""
    private var onTimeSelected: ((hour: Int, minute: Int) -> Unit)? = null
    private var hourPicker: NumberPicker? = null
    private var minutePicker: NumberPicker? = null

    override fun getImplLayoutId(): Int = R.layout.layout_no_disturb_time_picker_popup

    fun setTime(hour: Int, minute: Int): NoDisturbTimePickerPopup {
        this.hour = hour.coerceIn(0, 23)
        this.minute = minute.coerceIn(0, 59)
        return this
    }

    fun setTitle(title: String): NoDisturbTimePickerPopup {
        this.title = title
        return this
    }

    fun setOnTimeSelectedListener(listener: (hour: Int, minute: Int) -> Unit): NoDisturbTimePickerPopup {
        onTimeSelected = listener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        hourPicker = findViewById<NumberPicker>(R.id.picker_hour).apply { setUp(23) }
        minutePicker = findViewById<NumberPicker>(R.id.picker_minute).apply { setUp(59) }
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            val h = hourPicker?.value ?: hour
            val m = minutePicker?.value ?: minute
            dismiss()
            onTimeSelected?.invoke(h, m)
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        findViewById<AppCompatTextView>(android.R.id.title).text = title
        hourPicker?.value = hour
        minutePicker?.value = minute
    }

    private fun NumberPicker.setUp(max: Int) {
        minValue = 0
        maxValue = max
        wrapSelectorWheel = true
        setFormatter { String.format(Locale.US, "%02d", it) }
    }
}
