/*
 * Two device kinds, each paired with a lowercase string value.
 */
package com.braradex.core.data.database.model

enum class DeviceType(val value: String) {

    CLOUD(value = "cloud"),

    LOCAL_AP(value = "local_ap"),

}
