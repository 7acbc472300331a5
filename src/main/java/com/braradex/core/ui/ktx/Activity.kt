package com.braradex.core.ui.ktx

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/**
 * Plain-function form of [Context.getAppCompatActivity] (kept in its own file, so the two do not
 * share one JVM class).
 */
fun getAppCompatActivity(context: Context?): AppCompatActivity? = context?.getAppCompatActivity()
