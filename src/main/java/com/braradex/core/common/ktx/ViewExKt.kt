package com.braradex.core.common.ktx

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

@ColorInt
fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

@ColorInt
@JvmName("getColorCompatOf")
fun getColorCompat(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

/**
 * Enables or disables the view and dims it while disabled.
 */
fun View.updateEnabled(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}

/**
 * The view's bounds in screen coordinates.
 */
fun View.atViewRect(): Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    paint.isAntiAlias = true
}

/**
 * Emits the text after each change, as a String.
 */
fun EditText.onTextChange(): Flow<String> = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            trySend(s?.toString() ?: "")
        }
    }
    addTextChangedListener(watcher)
    awaitClose { removeTextChangedListener(watcher) }
}

/**
 * Emits the position of each item click.
 */
@Suppress("UNCHECKED_CAST")
fun BaseQuickAdapter<*, *>.itemClicks(): Flow<Int> = callbackFlow {
    val adapter = this@itemClicks as BaseQuickAdapter<Any, *>
    adapter.setOnItemClickListener { _, _, position -> trySend(position) }
    awaitClose { adapter.setOnItemClickListener(null) }
}

/**
 * Lets the first value through and drops the values that follow within [periodMillis].
 */
fun <T> Flow<T>.throttle(periodMillis: Long = 500): Flow<T> = flow {
    var last = 0L
    collect { value ->
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= periodMillis) {
            last = now
            emit(value)
        }
    }
}
