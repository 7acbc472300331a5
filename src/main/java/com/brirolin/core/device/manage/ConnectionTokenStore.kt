/*
 * Holds a process-wide in-memory cache of basic device info and connection tokens, keyed by device
 * ID. Every map access goes through a method synchronized on the object. putToken refuses tokens
 * that carry no connection route, so a previously stored token survives. constructDevice reads
 * neither cache and is not synchronized; it merges two responses into a new Device.
 */
package com.brirolin.core.device.manage

import android.text.TextUtils
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.ConnectionInfo
import com.tg.appcommon.android.TGLog

object ConnectionTokenStore {
    /**
     * Basic entries are never removed by this object; only tokens have removeToken.
     */
    private val basicCache: MutableMap<String, DeviceInfoBasic> = LinkedHashMap()
    private val tokenCache: MutableMap<String, ConnectionInfo> = LinkedHashMap()

    @Synchronized
    fun putBasic(deviceId: String, basic: DeviceInfoBasic) {
        TGLog.i("_ConnectionTokenStore_", "[putBasic] deviceId = $deviceId, basic = $basic")
        basicCache[deviceId] = basic
    }

    @Synchronized
    fun putToken(deviceId: String, token: ConnectionInfo) {
        TGLog.i("_ConnectionTokenStore_", "[putToken] deviceId = $deviceId, token = $token")
        // A token is dropped only when p2pId is empty, iceServers is null or empty, and tgwebrtc2
        // is empty. Any one of these being present lets it be stored.
        if (TextUtils.isEmpty(token.p2pId) && (token.iceServers?.size ?: 0) < 1 && TextUtils.isEmpty(token.tgwebrtc2)) {
            TGLog.w("_ConnectionTokenStore_", "[putToken] all connection info is empty , ignore")
            return
        }
        tokenCache[deviceId] = token
    }

    @Synchronized
    fun getBasic(deviceId: String): DeviceInfoBasic? {
        return basicCache[deviceId]
    }

    @Synchronized
    fun getToken(deviceId: String): ConnectionInfo? {
        return tokenCache[deviceId]
    }

    @Synchronized
    fun removeToken(deviceId: String){
        TGLog.i("_ConnectionTokenStore_", "[removeToken] deviceId = $deviceId")
        tokenCache.remove(deviceId)
    }

    /**
     * Both responses must carry non-null data, otherwise a `!!` throws NullPointerException.
     * deviceId becomes uuid and the remaining fields are copied one by one.
     */
    fun constructDevice(deviceId: String, basicResp: Resp<DeviceInfoBasic>, connectResp: Resp<ConnectionInfo>): Device{
        val device = Device()
        device.uuid = deviceId
        device.name = basicResp.data!!.deviceName
        device.abilities = basicResp.data!!.deviceAbilities
        device.attributes = basicResp.data!!.deviceAttributes
        device.password = connectResp.data!!.password
        device.p2pType = connectResp.data!!.p2pType
        device.p2pId = connectResp.data!!.p2pId
        device.p2pPlatform = connectResp.data!!.p2pPlatform
        device.relay = connectResp.data!!.relay
        device.iceServers = connectResp.data!!.iceServers
        device.p2pStateServer = connectResp.data!!.p2pStateserver
        device.tgwebrtc2 = connectResp.data!!.tgwebrtc2
        return device
    }
}
