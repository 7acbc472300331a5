package com.braradex.core.ui.widget.videoplayer.exception

/**
 * 播放器异常, type 为 [PlayErrorType] 中的错误类型
 */
sealed class PlayerException(@PlayErrorType val type: Int, message: String = "") :
    Exception(message)
