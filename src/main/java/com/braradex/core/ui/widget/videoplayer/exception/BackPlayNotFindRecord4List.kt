package com.braradex.core.ui.widget.videoplayer.exception

/**
 * 请求成功, 但回放服务未找到文件
 */
class BackPlayNotFindRecord4List(message: String) :
    PlayerException(PlayErrorType.TYPE_BACK_PLAY_NO_FIND_RECORD_4_LIST, message)
