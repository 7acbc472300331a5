/*
 * Suspend handler that takes a LiveNetworkShowConfigure; calling it leaves all state unchanged.
 */
package com.braradex.app.device.activity.play.multi

import com.braradex.core.common.utils.LiveNetworkShowConfigure

internal suspend fun initViewConfigureHandler(configure: LiveNetworkShowConfigure) {
}
