/*
 * Null-tolerant extensions on IVideoPlayerControl that treat a ChannelVideoPlayerView as
 * multi-channel and any other player, or null, as a single channel, so callers need not cast.
 */
package com.braradex.core.ui.widget.channelplayer.player

import com.blankj.utilcode.util.LogUtils
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.braradex.core.ui.widget.videoplayer.exception.PlayerException

fun IVideoPlayerControl?.channelCount(): Int =
    (this as? ChannelVideoPlayerView)?.channelCount ?: 1

fun IVideoPlayerControl?.isMultiPlaying(): Boolean {
    var playing = false
    if (this == null) return playing
    // ORs isPlaying over every channel; once the result is true, || skips further isPlaying calls,
    // but the log still runs for each index. Example: with three channels and index 1 playing, it
    // returns true and never queries index 2.
    repeat(channelCount()) {
        playing = playing || isPlaying(it)
        LogUtils.e("camera index[$it] isPlaying = $playing")
    }
    return playing
}

/**
 * Does nothing unless the receiver is a ChannelVideoPlayerView.
 */
fun IVideoPlayerControl?.onError(e: PlayerException) {
    (this as? ChannelVideoPlayerView)?.onError(e)
}
