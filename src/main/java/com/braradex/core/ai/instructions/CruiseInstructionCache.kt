package com.braradex.core.ai.instructions

import com.brirolin.core.universal.instructions.CruiseInstruction
import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache, per device id, of the cruise ability and of the cruise tracks last read from
 * the device, kept in step with successful updates and deletions so they need not be read again.
 */
object CruiseInstructionCache {

    private val abilities = ConcurrentHashMap<String, CruiseInstruction.Ability>()

    private val data = ConcurrentHashMap<String, CruiseInstruction.CruiseTrackResp>()

    fun getAbility(deviceId: String): CruiseInstruction.Ability? = abilities[deviceId]

    fun saveAbility(deviceId: String, ability: CruiseInstruction.Ability) {
        abilities[deviceId] = ability
    }

    fun getData(deviceId: String): CruiseInstruction.CruiseTrackResp? = data[deviceId]

    fun saveData(deviceId: String, resp: CruiseInstruction.CruiseTrackResp) {
        data[deviceId] = resp
    }

    /**
     * Puts [track] in place of the cached track with the same index (or adds it) and sets the stay
     * time. Nothing happens while no tracks are cached.
     */
    fun update(deviceId: String, track: CruiseInstruction.Track, stay: Int) {
        data.computeIfPresent(deviceId) { _, resp ->
            val tracks = resp.array.orEmpty().filter { it.index != track.index } + track
            resp.copy(stay = stay, array = tracks.sortedBy { it.index })
        }
    }

    fun removeTrack(deviceId: String, track: CruiseInstruction.Track) {
        data.computeIfPresent(deviceId) { _, resp ->
            resp.copy(array = resp.array?.filter { it.index != track.index })
        }
    }

    /**
     * Forgets everything cached for the device, e.g. when it is unbound.
     */
    fun remove(deviceId: String) {
        abilities.remove(deviceId)
        data.remove(deviceId)
    }
}
