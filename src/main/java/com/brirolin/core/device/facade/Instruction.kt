package com.brirolin.core.device.facade

/**
 * One instruction (IO control message) received from the device: its command id and payload.
 */
data class Instruction(
    val id: Int,
    val data: ByteArray?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Instruction) return false
        return id == other.id && data.contentEquals(other.data)
    }

    override fun hashCode(): Int {
        return 31 * id + (data?.contentHashCode() ?: 0)
    }

    override fun toString(): String {
        return "Instruction(id=$id, data=${data?.size ?: 0} bytes)"
    }
}
