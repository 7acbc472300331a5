/*
 * Serializable login payload pairing a code with a user name, which is sent under the key
 * "username".
 */
package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CodeLoginProps(
    val code: String,
    @SerialName("username") val userName: String
)
