package com.brirolin.core.camera.base.tookit

/**
 * English counterpart of [PpcsStatusMappingCN]: readable text for a PPCS return value.
 */
object PpcsStatusMapping {

    @JvmStatic
    fun readable(status: Int): String {
        return when (status) {
            0 -> "success"
            -1 -> "error $status, not initialized"
            -2 -> "error $status, already initialized"
            -3 -> "error $status, time out"
            -4 -> "error $status, invalid ID"
            -5 -> "error $status, invalid parameter"
            -6 -> "error $status, device not online"
            -7 -> "error $status, fail to resolve name"
            -8 -> "error $status, invalid prefix"
            -9 -> "error $status, P2P ID out of date"
            -10 -> "error $status, no relay server available"
            -11 -> "error $status, invalid session handle"
            -12 -> "error $status, session closed by remote"
            -13 -> "error $status, session closed by timeout"
            -14 -> "error $status, session closed by calling"
            -15 -> "error $status, remote site buffer full"
            -16 -> "error $status, user listen break"
            -17 -> "error $status, max sessions reached"
            -18 -> "error $status, UDP port bind failed"
            -19 -> "error $status, user connect break"
            -20 -> "error $status, session closed, insufficient memory"
            -21 -> "error $status, invalid API license"
            -24 -> "error $status, fail to connect TCP relay"
            else -> if (status > 0) "success, SESSION_ID = $status" else "unknown status: $status"
        }
    }
}
