/*
 * Reads and writes a device's network settings over the device's instruction channel.
 * currentConfig sends command 1122 and routes the reply through notifyConfig, which decodes a
 * payload of at least 120 bytes with build into an IpConfig. updateConfig packs the given fields
 * into command 1120, and notifyRet reports only success or failure. Both methods first check
 * deviceFacade.connected(); if the device is not connected, they answer with error code -1 and
 * send nothing. Every result reaches the caller's consumer inside the send callback.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet

class IpConfigInstruction(val deviceFacade: DeviceFacade) {

    /**
     * Holds the decoded settings. Every field defaults to an empty string or 0, and build
     * overwrites all of them.
     */
    data class IpConfig (
        var interfaceName: String? = "",
        var dhcpEnabled: Int? = 0,
        var ip: String? = "",
        var netmask: String? = "",
        var gateway: String? = "",
        var dns1: String? = "",
        var dns2: String? = "",
        var mac: String? = ""
    )

    companion object {
        private fun notifyConfig(consumer: Consumer<Resp<IpConfig>>, instruction: IpConfigInstruction,
                                 resp: Resp<*>) {
            if (resp.success) {
                // A successful response without payload is not reported
                (resp.data as ByteArray?)?.let { data ->
                    if (data.size >= 120) {
                        val ipConfig = instruction.build(data)
                        consumer.accept(Resp.success(ipConfig))
                    } else {
                        consumer.accept(Resp.error(-1, "wrong data size from device"))
                    }
                }
            } else {
                // If a failed response lacks a code or a message, they fall back to -1 and an
                // empty string.
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            }
        }

        private fun notifyRet(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
            }
        }
    }

    fun currentConfig(consumer: Consumer<Resp<IpConfig>>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Resp.error(-1, "device not connected"))
            return
        }

        // The one-byte zero payload carries no settings, so the request is identified by command
        // 1122 alone.
        deviceFacade.instruct
            .create(1122)
            .data(ByteArray(1))
            .send { resp ->
                notifyConfig(consumer, this, resp)
            }
    }

    fun updateConfig(
        name: String?, bDhcpEnabled: Int, ip: String?,
        netmask: String?, gateway: String?, dns: String?, dns2: String?, mac: String?,
        consumer: Consumer<Ret>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Ret.error(-1, "device not connected"))
            return
        }

        deviceFacade.instruct
            .create(1120)
            .data(AVIOCTRLDEFs.SMsgAVIoctrlIPCONFIGReq.parseContent(name ?: "", bDhcpEnabled,
                ip ?: "", netmask ?: "", gateway ?: "", dns ?: "", dns2 ?: "", mac ?: ""))
            .send { resp ->
                notifyRet(consumer, resp)
            }
    }

    /**
     * Precondition: data holds at least 120 bytes, which notifyConfig checks. Bytes past 120 are
     * ignored. cursor advances by each field's width, so ip starts at offset 20, dns2 at 84 and
     * mac at 100.
     */
    fun build(data: ByteArray): IpConfig {
        // Layout: interface(16) dhcp(int32 LE) ip(16) netmask(16) gateway(16) dns1(16) dns2(16) mac(20)
        val interfaceNameData = ByteArray(16)
        val ipByte = ByteArray(16)
        val netmaskByte = ByteArray(16)
        val gatewayByte = ByteArray(16)
        val dns0Byte = ByteArray(16)
        val dns1Byte = ByteArray(16)
        val macByte = ByteArray(20)

        var cursor = 0
        System.arraycopy(data, cursor, interfaceNameData, 0, 16)
        cursor += 16
        // The DHCP flag is the 4-byte little-endian int at offset 16 and is stored without
        // interpretation.
        val bDhcpEnabled = Packet.byteArrayToInt_Little(data, cursor)
        cursor += 4
        System.arraycopy(data, cursor, ipByte, 0, 16)
        cursor += 16
        System.arraycopy(data, cursor, netmaskByte, 0, 16)
        cursor += 16
        System.arraycopy(data, cursor, gatewayByte, 0, 16)
        cursor += 16
        System.arraycopy(data, cursor, dns0Byte, 0, 16)
        cursor += 16
        System.arraycopy(data, cursor, dns1Byte, 0, 16)
        cursor += 16
        System.arraycopy(data, cursor, macByte, 0, 20)

        // Trimming on control characters also strips the NUL padding
        val interfaceName = String(interfaceNameData).trim { it <= ' ' }
        val ip = String(ipByte).trim { it <= ' ' }
        val netmask = String(netmaskByte).trim { it <= ' ' }
        val gateway = String(gatewayByte).trim { it <= ' ' }
        val dns0 = String(dns0Byte).trim { it <= ' ' }
        val dns1 = String(dns1Byte).trim { it <= ' ' }
        val mac = String(macByte).trim { it <= ' ' }

        return IpConfig().also {
            it.interfaceName = interfaceName
            it.dhcpEnabled = bDhcpEnabled
            it.ip = ip
            it.netmask = netmask
            it.gateway = gateway
            // The first DNS slot (dns0Byte) fills dns1 and the second slot fills dns2.
            it.dns1 = dns0
            it.dns2 = dns1
            it.mac = mac
        }
    }
}
