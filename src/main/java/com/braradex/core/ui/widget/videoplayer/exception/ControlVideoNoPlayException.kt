package com.braradex.core.ui.widget.videoplayer.exception

/**
 * 视频未渲染播放
 */
class ControlVideoNoPlayException() :
    PlayerException(PlayErrorType.TYPE_VIDEO_NO_RENDER, "")
