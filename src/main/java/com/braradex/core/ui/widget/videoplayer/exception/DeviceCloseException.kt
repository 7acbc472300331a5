package com.braradex.core.ui.widget.videoplayer.exception

/**
 * 设备关闭
 */
class DeviceCloseException() : PlayerException(PlayErrorType.TYPE_DEVICE_CLOSE, "")
