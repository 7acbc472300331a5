/*
 * Describes one preset point of a device. Its type decides which of name, index and coordinate are
 * sent: getSendName, getSendIndex and getSendCoordinate each return null for types that do not
 * carry that part.
 */
package com.braradex.app.device.domain.model

import com.brirolin.core.universal.instructions.Coordinate
import com.brirolin.core.universal.instructions.PresetInstruction

data class PSPoint(
    val deviceKey: String,
    val deviceId: String,
    val pspIndex: Int,
    val type: PresetInstruction.PresetType = PresetInstruction.PresetType.BY_INDEX_NO_NAME,
    val name: String? = null,
    val icon: String? = null,
    val x: Float? = null,
    val y: Float? = null,
    val z: Float? = null
) {
    /**
     * True only for the sentinel index ADD_INDEX; for example, pspIndex -99 gives true and 0 gives
     * false.
     */
    val isAddEntity get() = pspIndex == ADD_INDEX

    /**
     * A name is sent only for BY_INDEX and BY_POSITION, so the NO_NAME types yield null even when
     * name is set.
     */
    fun getSendName(): String? {
        return when (type) {
            PresetInstruction.PresetType.BY_INDEX,
            PresetInstruction.PresetType.BY_POSITION -> {
                return name
            }

            else -> null
        }
    }

    /**
     * An index is sent only for the two index-based types, and position types return null.
     */
    fun getSendIndex(): Int? {
        return when (type) {
            PresetInstruction.PresetType.BY_INDEX,
            PresetInstruction.PresetType.BY_INDEX_NO_NAME -> {
                return pspIndex
            }

            else -> null
        }
    }

    /**
     * Returns a coordinate only for BY_POSITION or BY_POSITION_NO_NAME, and only when x, y and z
     * are all non-null; for example, BY_POSITION with z null yields null.
     */
    fun getSendCoordinate(): Coordinate? {
        return (this.type ?: PresetInstruction.PresetType.BY_POSITION_NO_NAME).let {
            if (it == PresetInstruction.PresetType.BY_POSITION
                || it == PresetInstruction.PresetType.BY_POSITION_NO_NAME
            ) {
                if (x != null && y != null && z != null) {
                    return@let Coordinate(x, y, z)
                }
            }
            return@let null
        }
    }

    companion object {
        const val ADD_INDEX = -99
    }
}
