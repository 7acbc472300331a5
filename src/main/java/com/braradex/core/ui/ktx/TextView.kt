package com.braradex.core.ui.ktx

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * Adds a TextWatcher that passes each onTextChanged call (text, start, before, count) to [block]
 * and returns it, so the caller can remove it later.
 */
fun TextView.onTextChanged(block: (text: CharSequence, start: Int, before: Int, count: Int) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            block(s ?: "", start, before, count)
        }

        override fun afterTextChanged(s: Editable?) {}
    }
    addTextChangedListener(watcher)
    return watcher
}
