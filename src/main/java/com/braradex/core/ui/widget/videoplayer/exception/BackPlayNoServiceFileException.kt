package com.braradex.core.ui.widget.videoplayer.exception

/**
 * 该设备不支持该录像文件的播放
 */
class BackPlayNoServiceFileException(message: String) :
    PlayerException(PlayErrorType.TYPE_BACK_PLAY_NO_SERVICE_FILE, message)
