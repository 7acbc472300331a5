package com.braradex.app.device.event

import com.braradex.core.common.ktx.BusEvent
import com.brirolin.core.media.source.impl.live.LiveResolutions

/**
 * 切换分辨率
 *
 */
data class SwitchResolutionsEvent(val index: Int, val resolutions: LiveResolutions): BusEvent
