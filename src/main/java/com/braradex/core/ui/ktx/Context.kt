package com.braradex.core.ui.ktx

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity

/**
 * The AppCompatActivity this context belongs to, unwrapping ContextWrappers; null if there is none
 * (application or service context).
 */
fun Context.getAppCompatActivity(): AppCompatActivity? {
    var ctx: Context? = this
    while (ctx != null) {
        if (ctx is AppCompatActivity) return ctx
        ctx = (ctx as? ContextWrapper)?.baseContext
    }
    return null
}
