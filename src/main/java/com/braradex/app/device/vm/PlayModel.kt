/*
 * Source-only IntDef that limits an Int to one of three play modes: live, cloud playback or card
 * playback.
 */
package com.braradex.app.device.vm

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(PlayModel.LIVE, PlayModel.BACK_CLOUD, PlayModel.BACK_CARD)
annotation class PlayModel {
    companion object {
        const val LIVE = 0
        const val BACK_CLOUD = 1
        const val BACK_CARD = 2
    }
}
