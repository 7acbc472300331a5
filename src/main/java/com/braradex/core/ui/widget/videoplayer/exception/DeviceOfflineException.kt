package com.braradex.core.ui.widget.videoplayer.exception

/**
 * 设备离线
 */
class DeviceOfflineException() : PlayerException(PlayErrorType.TYPE_DEVICE_OFFLINE, "")
