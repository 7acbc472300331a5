/*
 * Shows a centered dialog for adding a preset point, where the user enters either a number or a
 * name depending on `type`. Callers configure it through setName, setScreenShot, setType,
 * setMaxIndex, updateUseIndexList and the add listener before showing it. doAfterShow fills the
 * field, loads the screenshot with Coil and sets the input type and hint. The confirm button
 * validates the entry, dismisses the dialog and passes the text and index to onPresetPointAdd.
 */
package com.braradex.app.device.popup

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.view.View
import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.core.ui.view.XEditText
import com.lxj.xpopup.core.CenterPopupView
import com.brirolin.core.universal.instructions.PresetInstruction

class CustomPresetPointAddPopup(context: Context) : CenterPopupView(context) {

    /**
     * This is the upper bound for numbers accepted in the numeric types, and it is also formatted
     * into their hint.
     */
    var maxIndex = 255

    /**
     * [PresetInstruction.PresetType.BY_POSITION_NO_NAME]
     * [PresetInstruction.PresetType.BY_INDEX_NO_NAME]
     */
    var type = PresetInstruction.PresetType.BY_INDEX_NO_NAME

    override fun getImplLayoutId(): Int {
        return R.layout.layout_psp_add_dialog
    }

    /**
     * In the numeric types this is replaced by the parsed entry on confirm. Otherwise it stays
     * whatever setName gave, or 0.
     */
    private var defaultIndex: Int = 0

    private lateinit var imageView: ImageView
    private lateinit var editName: XEditText
    private lateinit var btnConfirm: View
    /**
     * Receives the entered text paired with the index.
     */
    var onPresetPointAdd: ((Pair<String, Int>) -> Unit)? = null

    // Setter forms of the properties of this popup, as the PTZ page calls them. The JVM names
    // differ from the property setters.
    @JvmName("setOnPresetPointAddBy")
    fun setOnPresetPointAdd(listener: (Pair<String, Int>) -> Unit) { onPresetPointAdd = listener }

    @JvmName("setTypeBy")
    fun setType(type: PresetInstruction.PresetType) { this.type = type }

    @JvmName("setMaxIndexBy")
    fun setMaxIndex(max: Int) { maxIndex = max }
    private var name: String = ""
    private var shotPath: String? = null

    /**
     * Holds indices already taken, used to reject duplicates. When null, no duplicate check is
     * made.
     */
    private var useIndexList: List<Int>? = null

    fun updateUseIndexList(list: List<Int>) {
        this.useIndexList = list
    }

    override fun onCreate() {
        super.onCreate()
        imageView = findViewById(android.R.id.icon)
        editName = findViewById(R.id.edit_psp)
        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        btnConfirm = findViewById(R.id.btn_confirm)
        editName.setOnXTextChangeListener(object : XEditText.OnXTextChangeListener {

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The text is trimmed, so whitespace-only input such as "  " counts as 0 and
                // disables confirm.
                updateConfirmState(s?.trim()?.length ?: 0)
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })

        btnConfirm.setOnClickListener {
            val txt = editName.getTextEx()
            if (type == PresetInstruction.PresetType.BY_INDEX_NO_NAME || type == PresetInstruction.PresetType.BY_POSITION_NO_NAME) {
                try {
                    // toInt throws for empty text, non-digits or values beyond Int. The catch
                    // below turns that into a toast showing the hint.
                    val value = txt.toInt()
                    val firstOrNull = useIndexList?.firstOrNull {
                        it == value
                    }
                    // The duplicate check runs before the range check, so a used index gets the
                    // "exists" message even when it is in range.
                    if (firstOrNull != null) {
                        ToastUtils.showShort(R.string.psp_exits)
                        return@setOnClickListener
                    }
                    // With maxIndex 255, "0" and "256" are rejected, while "12" is sent as "12" to
                    // 12.
                    if (value !in 1..maxIndex) {
                        ToastUtils.showShort(editName.hint)
                        return@setOnClickListener
                    }
                    defaultIndex = value
                    // The dialog is dismissed before the listener is invoked.
                    dismiss()
                    onPresetPointAdd?.invoke(
                        txt to defaultIndex,
                    )
                } catch (e: Exception) {
                    ToastUtils.showShort(editName.hint)
                }
            } else {
                // Text entry is passed unchanged, with the index from setName.
                dismiss()
                onPresetPointAdd?.invoke(
                    txt to defaultIndex,
                )
            }
        }
    }

    private fun updateConfirmState(txtLength: Int) {
        btnConfirm.isEnabled = txtLength > 0
        btnConfirm.alpha = when {
            txtLength > 0 -> 1.0f
            else -> 0.4f
        }
    }

    /**
     * Returns this for chaining. The name is only written into the field in doAfterShow.
     */
    fun setName(name: String, index: Int): CustomPresetPointAddPopup {
        this.defaultIndex = index
        this.name = name
        return this
    }

    fun setScreenShot(path: String) = apply {
        this.shotPath = path
    }

    /**
     * This runs after onCreate on each show, so the lateinit views are set and any configuration
     * changed between shows is reapplied.
     */
    override fun doAfterShow() {
        super.doAfterShow()
        editName.setTextEx(name)
        // Uses the untrimmed length, unlike the text listener.
        updateConfirmState(name.length)
        shotPath?.let {
            Coil.imageLoader(imageView.context)
                .enqueue(ImageRequest.Builder(imageView.context).data(it).target(imageView).build())
        }
        val hint: String
        when (type) {
            PresetInstruction.PresetType.BY_POSITION_NO_NAME, PresetInstruction.PresetType.BY_INDEX_NO_NAME -> {
                editName.setInputType(InputType.TYPE_CLASS_NUMBER)
                // This hint is also the toast text for an invalid number.
                hint = context.getString(R.string.psp_hint, maxIndex)
            }
            else -> {
                editName.setInputType(InputType.TYPE_CLASS_TEXT)
                hint = context.getString(R.string.input_psp_hint)
            }
        }
        editName.setHint(hint)
    }
}
