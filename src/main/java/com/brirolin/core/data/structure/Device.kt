/*
 * Holds a device record that Gson deserializes from snake_case JSON names, and answers online,
 * RTC-only and share-bound questions from its raw integer and string fields. copy(Device)
 * overwrites only the connection and credential fields in place, leaving id, uuid, name, cover and
 * the other descriptive fields unchanged.
 */
package com.brirolin.core.data.structure

import com.welveto.custom.base.RtcIceServer
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Deprecated(message = "")
data class Device(
    @SerializedName("id")
    var id: Long? = 0,
    @SerializedName("uuid")
    var uuid: String? = "",
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("device_type")
    var productType: String? = "",
    @SerializedName("image_path")
    var cover: String? = "",
    @SerializedName("abilities")
    var abilities: String? = "",
    @SerializedName("attrs")
    var attributes: String? = "",
    @SerializedName("password")
    var password: String? = "",
    @SerializedName("p2p_type")
    var p2pType: String? = "",
    @SerializedName("p2p_id")
    var p2pId: String? = "",
    @SerializedName("p2p_platform")
    var p2pPlatform: String? = "",
    @SerializedName("des_key")
    var decryptKey: String? = "",
    @SerializedName("preconnect")
    var preConnect: Int? = 0,
    @SerializedName("tg_relay")
    var relay: String? = "",
    @SerializedName("is_online")
    var isOnlineValue: Int? = 0,
    @SerializedName("bind_type")
    var bindType: Int? = 0, // 1表示用户绑定，其他值或者null表示分享绑定
    @SerializedName("tg_webrtc")
    var iceServers: List<RtcIceServer>? = emptyList(),
    @SerializedName("p2p_state_server")
    var p2pStateServer: String? = "",
    @SerializedName("tgwebrtc2")
    var tgwebrtc2: String? = "",
    @SerializedName("ip")
    var ip: String? = ""
): Serializable {
    companion object {
        private const val DEVICE_ONLINE = 1
        private const val USER_BIND = 1
    }

    /**
     * Only the value 1 counts as online; null or any other number gives false.
     */
    fun online(): Boolean {
        return isOnlineValue == DEVICE_ONLINE
    }

    /**
     * Matches a substring of the raw attributes text rather than parsing it as JSON, so null
     * attributes give false and the match needs exactly this quote and colon layout.
     */
    fun onlyRtc(): Boolean {
        return attributes?.contains("protocol\":\"tgwebrtc\"") == true
    }

    /**
     * Any bindType other than 1, null included, counts as share-bound.
     */
    fun ownByShare(): Boolean {
        return bindType == null || bindType != USER_BIND
    }

    /**
     * Assigns each field by reference, so afterwards both devices hold the same iceServers list
     * object.
     */
    fun copy(sourceDevice: Device) {
        password = sourceDevice.password
        p2pType = sourceDevice.p2pType
        p2pId = sourceDevice.p2pId
        p2pPlatform = sourceDevice.p2pPlatform
        decryptKey = sourceDevice.decryptKey
        relay = sourceDevice.relay
        iceServers = sourceDevice.iceServers
        p2pStateServer = sourceDevice.p2pStateServer
        tgwebrtc2 = sourceDevice.tgwebrtc2
        ip = sourceDevice.ip
    }
}
