/*
 * One grid cell: a selection flag plus pixel bounds that are changed in place.
 */
package com.braradex.app.device.view

import android.graphics.RectF

 data class DrawReact(
    var isSelected: Boolean = false,
    val rect: RectF = RectF()
)
