package com.braradex.core.common.ktx

import androidx.appcompat.app.AppCompatActivity

/**
 * Window brightness on the 0-255 scale of [light]'s setter; negative means the system default.
 */
fun AppCompatActivity.getLight(): Float = light * 255f

fun AppCompatActivity.setLight(brightness: Float) {
    light = brightness
}
