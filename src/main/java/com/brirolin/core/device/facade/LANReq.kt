package com.brirolin.core.device.facade

/**
 * What is needed to reach a device on the local network without asking the platform: its ip, the
 * device password (token), its P2P id, its uuid and the LAN mode to use.
 */
data class LANReq(
    val ip: String = "",
    val token: String = "",
    val p2pId: String = "",
    val uuid: String = "",
    val mode: ConnectionMode = ConnectionMode.LAN
) {

    /**
     * Empty when there is neither an ip nor a P2P id to connect with, or no uuid to match.
     */
    fun empty(): Boolean {
        return uuid.isEmpty() || (ip.isEmpty() && p2pId.isEmpty())
    }
}
