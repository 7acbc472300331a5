/*
 * Wraps UnDisturbSwitchModel entries in a required items key; JSON that lacks that key fails to
 * decode.
 */
package com.braradex.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SetUnDisturbSwitchModel(
    val items: List<UnDisturbSwitchModel>
)
