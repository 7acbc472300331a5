/*
 * Turns a live resolution into display text by resolving its label resource to a string through
 * the play activity.
 */
package com.braradex.app.device.activity.play

import com.braradex.app.device.utils.asLabelResId
import com.brirolin.core.media.source.impl.live.LiveResolutions

internal class LandQualityLabelFormatter(
    private val activity: CameraPlayActivity
) : (LiveResolutions) -> String {
    override fun invoke(item: LiveResolutions) =
        activity.getString(item.asLabelResId())
}
