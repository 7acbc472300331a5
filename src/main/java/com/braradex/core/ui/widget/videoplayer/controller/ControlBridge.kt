/*
 * Holds an IVideoPlayerControl in a private property and declares no members.
 */
package com.braradex.core.ui.widget.videoplayer.controller

class ControlBridge(private val playerControl: IVideoPlayerControl)
