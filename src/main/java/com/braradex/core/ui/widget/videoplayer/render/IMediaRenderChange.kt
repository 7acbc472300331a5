/*
 * Lets a caller ask which render type is active and switch to or create another, optionally
 * running an action on the resulting render.
 */
package com.braradex.core.ui.widget.videoplayer.render

import com.braradex.core.ui.widget.channelplayer.render.BaseChannelMediaRender

/**
 * 切换Render
 */
interface IMediaRenderChange {

    fun currentRender(): BaseChannelMediaRender? = null

    fun currentRenderType(): MediaRenderType

    fun switch(type: MediaRenderType, action: ((BaseChannelMediaRender) -> Unit)? = null)

    fun createRender(type: MediaRenderType, action: ((BaseChannelMediaRender) -> Unit)? = null)
}

fun IMediaRenderChange.isLive(): Boolean {
    return currentRenderType() == MediaRenderType.LIVE
}
