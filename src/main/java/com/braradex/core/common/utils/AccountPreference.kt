package com.braradex.core.common.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.common.mmkv.MMKVOwner
import com.braradex.core.common.mmkv.mmkvBool
import com.braradex.core.common.mmkv.mmkvInt
import com.braradex.core.common.mmkv.mmkvParcelable
import com.braradex.core.common.mmkv.mmkvString

object AccountPreference : MMKVOwner(mmapID = "account") {
    @get:JvmName("accountName")
    var accountName by mmkvString("")
    var accountPassword by mmkvString("")
    @get:JvmName("accountId")
    var accountId by mmkvInt(-1)
    @get:JvmName("token")
    var token by mmkvString("")

    //login by custom token
    @get:JvmName("customToken")
    var customToken by mmkvString("")
    var wifiConfigure by mmkvParcelable(WifiConfigure())

    //cache live show config
    var liveShowConfigure by mmkvString("{}")

    //Is agree sign user password protocol
    var isAgreeSign by mmkvBool(false)

    //Device video quality
    var deviceQuality by mmkvString("")

    //true: Is third login,don't check account and password
    var isThirdLogin by mmkvBool(false)

    //device upgrade time configure
    var deviceUpgradeTimeCache by mmkvString("")

    //device latest version code
    var curVersionCode by mmkvInt(0)

    //will open alert device
    @set:JvmName("willOpenNotifyDeviceId")
    var willOpenNotifyDeviceId by mmkvString("")

    var liveStatus by mmkvString("{}")
    private var localThumbnail by mmkvString("{}")
    var passwordList by mmkvString("{}")

    //show notify permission toast
    var isShowNotifyToast by mmkvBool(false)

    //device count for mine page
    var deviceCount by mmkvInt(0)

    /**
     * A missing account, a non-string value or unparsable JSON all give an empty string, never
     * null or a throw.
     */
    fun getPasswordByAccount(account: String): String {
        return try {
            passwordList.toAnyMap()[account] as? String ?: ""
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Account=password json data
     */
    fun updatePassword(account: String, password: String = "") {
        // Read-modify-write of the whole JSON map, so an existing account is overwritten. On a
        // parse failure the stored list is left unchanged.
        try {
            val targetMap = passwordList.toAnyMutableMap()
            targetMap[account] = password
            passwordList = GsonUtils.toJson(targetMap)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    /**
     * Save thumbnail path
     */
    fun saveThumbnailPath(key: String, path: String) {
        try {
            // Same pattern as passwords: a key that already exists gets the new path. On failure
            // the error is only logged.
            val targetMap = localThumbnail.toStringMutableMap()
            targetMap[key] = path
            localThumbnail = GsonUtils.toJson(targetMap)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    /**
     * Get thumbnail path
     */
    fun getSaveThumbnailPath(key: String): String? {
        // Returns null both for a missing key and for a stored value that cannot be parsed.
        return try {
            localThumbnail.toStringMutableMap()[key]
        } catch (e: Exception) {
            null
        }
    }

    // Getter-style access, as some callers read these values.
    fun getAccountName(): String = accountName

    fun getAccountId(): Int = accountId

    fun getToken(): String = token

    fun getCustomToken(): String = customToken

    fun setWillOpenNotifyDeviceId(deviceId: String) {
        willOpenNotifyDeviceId = deviceId
    }
}
