/*
 * Holds one schedule card's title, text, time span and color settings, and puts the two times in
 * order when it is built.
 */
package com.braradex.core.ui.view.scheduletimeruler.model

import android.graphics.Color
import com.braradex.core.ui.R

data class CardModel (
    var title: String = "",
    var text: String = "",
    var startTime: Long,
    var endTime: Long,
    val background: Int = R.color.ltGray,
    val titleColor: Int = Color.DKGRAY,
    val textColor: Int = Color.GRAY
){
    /**
     * Runs only at construction, so later writes to the var times are not reordered.
     */
    init {
        // Keep startTime no later than endTime
        if (startTime > endTime){
            // For example, startTime 500 with endTime 200 becomes startTime 200 and endTime 500.
            val temp = startTime
            startTime = endTime
            endTime = temp
        }
    }

}
