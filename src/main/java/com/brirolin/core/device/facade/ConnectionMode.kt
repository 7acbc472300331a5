package com.brirolin.core.device.facade

/**
 * How a [DeviceFacade] reaches the device: through the platform (P2P/relay/WebRTC), or directly on
 * the local network (LAN), or with WebRTC on the local network (LANRTC).
 */
enum class ConnectionMode {
    INTERNET,
    LAN,
    LANRTC
}
