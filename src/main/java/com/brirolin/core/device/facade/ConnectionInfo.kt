package com.brirolin.core.device.facade

import com.google.gson.annotations.SerializedName
import com.welveto.custom.base.RtcIceServer
import java.io.Serializable

/**
 * Connection token of a device from the platform: how to reach it (P2P, relay, WebRTC) and the
 * password that the device checks.
 */
data class ConnectionInfo(
    @SerializedName("password")
    var password: String? = "",
    @SerializedName("p2p_type")
    var p2pType: String? = "",
    @SerializedName("p2p_id")
    var p2pId: String? = "",
    @SerializedName("p2p_platform")
    var p2pPlatform: String? = "",
    @SerializedName("tg_relay")
    var relay: String? = "",
    @SerializedName("tg_webrtc")
    var iceServers: List<RtcIceServer>? = emptyList(),
    @SerializedName("p2p_state_server")
    var p2pStateserver: String? = "",
    @SerializedName("tgwebrtc2")
    var tgwebrtc2: String? = ""
) : Serializable
