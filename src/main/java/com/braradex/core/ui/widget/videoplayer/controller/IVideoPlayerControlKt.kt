/*
 * Reads the render mode from controls that also implement IMediaRenderChange; isLive compares that
 * mode with LIVE.
 */
@file:JvmName("IVideoPlayerControlKt")

package com.braradex.core.ui.widget.videoplayer.controller

import com.braradex.core.ui.widget.videoplayer.render.IMediaRenderChange
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType

/**
 * PlayerControl: 播放控制器
 */
/** 当前播放模式 */
fun IVideoPlayerControl.currentMediaRenderType(): MediaRenderType = runCatching {
    // A failed cast is caught by runCatching, so any other control yields NONE.
    this as IMediaRenderChange
}.getOrNull()?.currentRenderType() ?: MediaRenderType.NONE

/** 当前处于实时播放模式 */
fun IVideoPlayerControl.isLive() = currentMediaRenderType() == MediaRenderType.LIVE
