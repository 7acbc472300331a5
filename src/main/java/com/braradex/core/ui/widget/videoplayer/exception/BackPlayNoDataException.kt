package com.braradex.core.ui.widget.videoplayer.exception

/**
 * 该设备在指定时间段内没有有数据
 */
class BackPlayNoDataException(message: String) :
    PlayerException(PlayErrorType.TYPE_BACK_PLAY_NO_DATA, message)
