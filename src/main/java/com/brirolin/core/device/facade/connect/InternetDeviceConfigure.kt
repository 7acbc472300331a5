/*
 * Resolves a device for an internet connection by combining its basic info with a connection
 * token. require first checks ConnectionTokenStore: if both are cached it builds the Device at
 * once, if only basic info is cached it queries the token, and otherwise it queries basic info
 * through DeviceInfoQuery and then the token through Connection.query. Each reply goes through a
 * companion handler that receives the instance, checks the canceled flag from DeviceConfigure, and
 * sends the consumer either a success or an error.
 */
package com.brirolin.core.device.facade.connect

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.Connection
import com.brirolin.core.device.facade.ConnectionInfo
import com.brirolin.core.device.manage.ConnectionTokenStore
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.core.device.manage.DeviceInfoQuery
import com.tg.appcommon.android.TGLog

/**
 * Each require path reports one success or one error to the consumer unless the configure is
 * canceled while a query is pending.
 */
class InternetDeviceConfigure(deviceId: String, consumer: Consumer<Resp<Device>>) : DeviceConfigure(deviceId, consumer) {

    companion object {
        private const val TAG = "DeviceFacade_InternetDeviceConfigure_"
        private fun handleBasicResp(
            configure: InternetDeviceConfigure,
            resp: Resp<DeviceInfoBasic>
        ) {
            // A reply that arrives after cancel is dropped, and the consumer is not called.
            if (configure.canceled) return
            if (resp.success && resp.data != null) {
                // The basic response is passed on so that constructDevice can merge it with the
                // token reply.
                configure.queryToken(resp)
            } else {
                TGLog.i(TAG, "[require][${configure.deviceId}][query-basic][failed] $resp")
                // A missing code becomes -1 and a missing message becomes an empty string.
                configure.consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            }
        }

        private fun handleTokenResp(
            configure: InternetDeviceConfigure,
            basicResp: Resp<DeviceInfoBasic>,
            tokenResp: Resp<ConnectionInfo>
        ) {
            if (configure.canceled) return
            if (tokenResp.success && tokenResp.data != null) {
                val device = ConnectionTokenStore.constructDevice(
                    configure.deviceId,
                    basicResp,
                    tokenResp
                )
                TGLog.i(TAG, "[require][${configure.deviceId}][query-token][success] device = $device")
                configure.consumer.accept(
                    Resp.success(device)
                )
            } else {
                TGLog.i(TAG, "[require][${configure.deviceId}][query-token][failed] $tokenResp")
                if (tokenResp.success && tokenResp.data == null) {
                    // Platform returned success with an empty body: connection info is not available for this APP-ID.
                    configure.consumer.accept(
                        Resp.error(
                            -9,
                            "Empty connection info from platform, maybe not enabled for current APP-ID."
                        )
                    )
                } else {
                    // Any other failure keeps the platform's code, or -1 when the code is null.
                    configure.consumer.accept(
                        Resp.error(
                            tokenResp.code ?: -1,
                            tokenResp.message ?: ""
                        )
                    )
                }
            }
        }
    }

    override fun require() {
        super.require()
        TGLog.i(TAG, "[require] ...")
        // A cached token alone is not enough: with basicCache null, the else branch below runs a
        // full query from the platform.
        val basicCache = ConnectionTokenStore.getBasic(deviceId)
        val tokenCache = ConnectionTokenStore.getToken(deviceId)
        if (basicCache != null && tokenCache != null) {
            val device = ConnectionTokenStore.constructDevice(
                deviceId,
                Resp.success(basicCache),
                Resp.success(tokenCache)
            )
            TGLog.i(TAG, "[require][$deviceId][hit-cache-all] device = $device")
            // On a full cache hit, the consumer is called synchronously, before require returns.
            consumer.accept(Resp.success(device))
        } else if (basicCache != null && tokenCache == null) {
            TGLog.i(TAG, "[require][$deviceId][hit-cache-basic] basic = $basicCache")
            queryToken(Resp.success(basicCache))
        } else {
            TGLog.i(TAG, "[require][$deviceId][query] no cache available, query from platform ...")
            DeviceInfoQuery.requireBasic(deviceId) { resp ->
                handleBasicResp(this@InternetDeviceConfigure, resp)
            }
        }
    }

    /**
     * Called from require on a basic-only cache hit, or from handleBasicResp after a successful
     * basic query.
     */
    private fun queryToken(basicResp: Resp<DeviceInfoBasic>){
        Connection.query(deviceId) { tokenResp ->
            handleTokenResp(this@InternetDeviceConfigure, basicResp, tokenResp)
        }
    }
}
