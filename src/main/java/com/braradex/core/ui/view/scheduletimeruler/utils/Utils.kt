package com.braradex.core.ui.view.scheduletimeruler.utils

import android.content.Context
import android.util.TypedValue

/** This many dp in pixels on the context's screen. */
fun Int.toPx(context: Context): Float = toFloat().toPx(context)

/** This many dp in pixels on the context's screen. */
fun Float.toPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)

/** This many sp in pixels on the context's screen. */
fun Float.spToPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, context.resources.displayMetrics)
