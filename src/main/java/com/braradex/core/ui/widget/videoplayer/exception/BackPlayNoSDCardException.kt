package com.braradex.core.ui.widget.videoplayer.exception

/**
 * 设备未插入卡 回放录像播放服务 --- 设备不支持回放录像的播放
 */
class BackPlayNoSDCardException(message: String) :
    PlayerException(PlayErrorType.TYPE_BACK_PLAY_NO_SDCARD, message)
