/*
 * Contract for multi-channel setup and layout: bind a device facade with a channel count, attach a
 * controller, change layout styles and report the current channel and style.
 */
package com.braradex.core.ui.widget.channelplayer.player

import com.braradex.core.ui.widget.channelplayer.controller.BaseChannelVideoController
import com.brirolin.core.device.facade.DeviceFacade

interface IChannelController {

    fun initDeviceFacade(facade: DeviceFacade, channelCount: Int)

    fun setVideoController(controller: BaseChannelVideoController)

    fun updateLayoutStyle(style: LayoutStyle)

    fun expand()

    fun collapse()

    fun openPIP()

    fun currentChannelIndex(): Int

    fun currentLayoutStyle(): LayoutStyle
}
