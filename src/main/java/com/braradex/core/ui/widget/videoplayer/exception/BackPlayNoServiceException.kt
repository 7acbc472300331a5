package com.braradex.core.ui.widget.videoplayer.exception

/**
 * 该设备不支持回放录像的播放
 */
class BackPlayNoServiceException(message: String) :
    PlayerException(PlayErrorType.TYPE_BACK_PLAY_NO_CLOUD_SERVICE, message)
