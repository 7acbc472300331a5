package com.braradex.core.ui.ktx

import android.widget.SeekBar
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The progress of the seek bar on each change. With [isFromUser] true only changes made by the
 * user's drag are sent, not those set by code. Collecting replaces the OnSeekBarChangeListener.
 */
fun SeekBar.onProgressChangedFlow(isFromUser: Boolean = false): Flow<Int> = callbackFlow {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (!isFromUser || fromUser) trySend(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })
    awaitClose { setOnSeekBarChangeListener(null) }
}
