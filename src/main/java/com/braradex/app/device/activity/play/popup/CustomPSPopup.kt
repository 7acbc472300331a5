package com.braradex.app.device.activity.play.popup

import android.content.Context
import android.widget.EditText
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom sheet for preset points by number: the user types a preset number (1..max) and either
 * saves the current PTZ position under it (set), turns the camera to it (go), or opens the preset
 * list.
 */
class CustomPSPopup(
    context: Context
) : BottomPopupView(context) {

    private var max = 256
    private var onSetPsp: ((Int) -> Unit)? = null
    private var onGoPsp: ((Int) -> Unit)? = null
    private var onShowList: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_custom_ps_popup
    }

    override fun onCreate() {
        super.onCreate()
        val input = findViewById<EditText>(R.id.psp_index_input)
        findViewById<View>(R.id.btn_psp_set).setOnClickListener {
            readIndex(input)?.let { index ->
                dismiss()
                onSetPsp?.invoke(index)
            }
        }
        findViewById<View>(R.id.btn_psp_go).setOnClickListener {
            readIndex(input)?.let { index ->
                dismiss()
                onGoPsp?.invoke(index)
            }
        }
        findViewById<View>(R.id.btn_psp_list).setOnClickListener {
            dismiss()
            onShowList?.invoke()
        }
    }

    /** The typed number if it lies in 1..max; otherwise a toast and null. */
    private fun readIndex(input: EditText): Int? {
        val index = input.text?.toString()?.trim()?.toIntOrNull()
        if (index == null || index < 1 || index > max) {
            ToastUtils.showShort(context.getString(R.string.device_play_psp_index_range, max))
            return null
        }
        return index
    }

    /** Highest preset number the device accepts (its ability_max attribute). */
    fun setMax(max: Int): CustomPSPopup {
        this.max = max
        return this
    }

    fun setOnSetPsp(listener: (Int) -> Unit): CustomPSPopup {
        onSetPsp = listener
        return this
    }

    fun setOnGoPsp(listener: (Int) -> Unit): CustomPSPopup {
        onGoPsp = listener
        return this
    }

    fun setOnShowList(listener: () -> Unit): CustomPSPopup {
        onShowList = listener
        return this
    }
}
