/*
 * Converts preset points between the domain PSPoint, the database DevicePspEntity and the
 * instruction-level PresetInstruction.PresetPoint. Entity keys are built as deviceId, an
 * underscore and the index, and dataEquals matches an entity to a PresetPoint by rebuilding that
 * key. Names survive conversion only for BY_INDEX and BY_POSITION, and coordinates pass through
 * unchanged where present.
 */
@file:JvmName("PSPointKt")

package com.braradex.app.device.domain.model

import com.braradex.core.data.database.model.DevicePspEntity
import com.brirolin.core.universal.instructions.Coordinate
import com.brirolin.core.universal.instructions.PresetInstruction

fun PSPoint.asPresetPoint(): PresetInstruction.PresetPoint {
    // pspIndex is narrowed to Short here, and the index is set for every type, while name and
    // coordinate follow the PSPoint getters.
    return PresetInstruction.PresetPoint(
        type = this.type,
        index = this.pspIndex.toShort(),
        name = this.getSendName(),
        coordinate = this.getSendCoordinate()
    )
}

fun PSPoint.asDevicePspEntity(
    extra: String? = null
): DevicePspEntity {
    // The key is rebuilt from deviceId and pspIndex rather than copied from deviceKey; for
    // example, pspIndex 3 on device "A1" gives "A1_3".
    return DevicePspEntity(
        deviceKey = "${this.deviceId}_${this.pspIndex}",
        deviceId = this.deviceId,
        pspIndex = this.pspIndex,
        name = when (this.type) {
            PresetInstruction.PresetType.BY_INDEX,
            PresetInstruction.PresetType.BY_POSITION -> {
                this.name
            }

            else -> null
        },
        icon = icon,
        x = this.x,
        y = this.y,
        z = this.z,
        extra = extra
    )
}

fun DevicePspEntity.dataEquals(
    devId: String,
    psp: PresetInstruction.PresetPoint
): Boolean {
    // Only the key is compared, so name, icon and coordinates play no part in the match.
    return this.deviceKey == "${devId}_${psp.index}"
}

fun DevicePspEntity.asPSPoint(): PSPoint {
    // type is not copied back, so the result takes PSPoint's default BY_INDEX_NO_NAME even when a
    // name is stored.
    return PSPoint(
        deviceKey = deviceKey,
        deviceId = deviceId,
        pspIndex = pspIndex,
        name = name,
        icon = icon,
        x = x,
        y = y,
        z = z
    )
}

fun PresetInstruction.PresetPoint.asPSPoint(
    deviceId: String
): PSPoint {
    // When index is null, the key text ends in "null" while pspIndex falls back to 0.
    return PSPoint(
        deviceKey = "${deviceId}_${this.index?.toInt()}",
        deviceId = deviceId,
        pspIndex = this.index?.toInt() ?: 0,
        type = this.type,
        name = when (this.type) {
            PresetInstruction.PresetType.BY_INDEX,
            PresetInstruction.PresetType.BY_POSITION -> {
                this.name
            }

            else -> null
        },
        icon = null,
        x = this.coordinate?.x,
        y = this.coordinate?.y,
        z = this.coordinate?.z
    )
}
