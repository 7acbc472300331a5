/*
 * Applies a picked live resolution. It stores whether the WQHD label was chosen under the
 * local-quality preference key, switches the player stream, reports the choice to the network view
 * model for the device, and then refreshes the quality text.
 */
package com.braradex.app.device.activity.play

import com.blankj.utilcode.util.SPUtils
import com.brirolin.core.media.source.impl.live.LiveResolutions

internal class LandQualitySelectedListener(
    private val sp: SPUtils,
    private val activity: CameraPlayActivity
) : (LiveResolutions, Int) -> Unit {
    override fun invoke(item: LiveResolutions, index: Int) {
        if (item.label == "WQHD") {
            sp.put("isSelectedLocalQuality", true)
        } else {
            sp.put("isSelectedLocalQuality", false)
        }
        activity.binding.playerView.switchVideoResolution(item.value)

        // The device id must already be set here, or the non-null assertion throws after the
        // player has already switched.
        activity.liveNetworkVM.updateCurrentQuality(activity.deviceId!!, item)

        activity.updateQualityText(item)
    }
}
