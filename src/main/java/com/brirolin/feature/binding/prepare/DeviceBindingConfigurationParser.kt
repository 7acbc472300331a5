package com.brirolin.feature.binding.prepare

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Reads the fields of a configuration made by [DeviceBindingConfiguration]; a field that is
 * missing, or a text that is not a configuration, gives an empty string.
 */
object DeviceBindingConfigurationParser {

    @JvmStatic
    fun bindWiFiName(bindingConfiguration: String): String =
        field(bindingConfiguration, DeviceBindingConfiguration.KEY_SSID)

    @JvmStatic
    fun bindWiFiPassword(bindingConfiguration: String): String =
        field(bindingConfiguration, DeviceBindingConfiguration.KEY_PASSWORD)

    @JvmStatic
    fun bindUserId(bindingConfiguration: String): String =
        field(bindingConfiguration, DeviceBindingConfiguration.KEY_USER_ID)

    @JvmStatic
    fun bindToken(bindingConfiguration: String): String =
        field(bindingConfiguration, DeviceBindingConfiguration.KEY_BIND_TOKEN)

    private fun field(bindingConfiguration: String, key: String): String {
        val root: JsonObject = try {
            JsonParser.parseString(bindingConfiguration).asJsonObject
        } catch (e: Exception) {
            return ""
        }
        val value = root.get(key)
        return if (value == null || value.isJsonNull) "" else value.asString
    }
}
