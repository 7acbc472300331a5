/*
 * Holds one device's stored record, including identity, ownership, product details, status flags
 * and cloud and 4G service state. Its getters derive the connection kind from networkMode and
 * type. The status and service fields are vars, so they can be changed on an existing instance.
 */
package com.braradex.core.data.database.model

import com.brirolin.core.value.added.service.Service

data class DeviceEntity(
    val deviceId: String,
    val useId: String,
    val isOwner: Boolean,
    val name: String,
    val icon: String? = "",
    val thumbnail: String? = null,
    val online: Boolean,
    val isOpen: Boolean,
    val networkMode: String,
    val uuid: String? = null,
    val type: String? = null,
    val categoryKey: String? = "",
    val categoryName: String? = "",
    val productKey: String? = "",
    val productName: String? = "",
    val extra: String? = null,
    val qoe: Int? = -1,
    var low: Boolean? = false,
    var charging: Boolean? = false,
    var deviceServices: Map<String, List<Service>>? = null,
    var flowExpired: Boolean? = true,
    var cloudStatus: Int? = 0,
    var cloudExpireTime: Int? = 0,
    var service4GStatus: Int? = 0,
    var service4GExpireTime: Int? = 0,
    var giftTitle: String? = "",
    var isUnDisturbOn: Boolean? = true,
    val secondChannelThumbnail: String? = null,
    val thirdChannelThumbnail: String? = null,
){
    /**
     * Any networkMode other than "sim" counts as Wi-Fi, including empty or unrecognised values.
     */
    val isWifi: Boolean
        get() = networkMode != "sim"

    /**
     * Null flowExpired counts as not expired, and any non-"sim" device gives false whatever the
     * flag holds.
     */
    val isFlow4GExpired: Boolean
        get() = flowExpired == true && networkMode == "sim"

    /**
     * Compares the type string with DeviceType.LOCAL_AP's value.
     */
    val isLanMode: Boolean
        get() = type == DeviceType.LOCAL_AP.value
}
