/*
 * Wraps a device's cruise commands as suspend calls that each return a LatteResult, keeping a
 * per-device copy of the ability and the track list in CruiseInstructionCache. Each method runs
 * inside RequestCommon.tgRequest, starts a callback-based request, and resumes the waiting
 * continuation from that callback. ability and all answer from the cache when it holds an entry
 * for facade.deviceId; update and delete adjust the cache after the device reports success. all
 * parses the raw little-endian reply itself in formatAllCruiseList.
 */
package com.braradex.core.ai.instructions

import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.ai.utils.createInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.RequestCommon
import com.braradex.core.data.utils.asResult
import com.brirolin.base.toolkit.CustomInputStream
import com.brirolin.base.toolkit.readable
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.CruiseInstruction
import com.tg.appcommon.android.Packet
import kotlin.coroutines.resume

/**
 * Every cache key used here is facade.deviceId, so instances built for the same device share
 * cached data.
 */
class CustomCruiseInstruction(
    private val facade: DeviceFacade
) {


    /**
     * Used by every command except all, which builds its own raw instruction.
     */
    private val cruiseInstruction = CruiseInstruction(facade)


    suspend fun ability(): LatteResult<CruiseInstruction.Ability> {
        return RequestCommon.tgRequest {
            // A cached ability answers with no device round trip; only successful replies carrying
            // data are cached below, so a failed query is retried on the next call.
            val v = CruiseInstructionCache.getAbility(facade.deviceId)
            if (v != null) {
                if (it.isCancelled.not()) {
                    it.resume(LatteResult.Success(v))
                }
                LogUtils.e("有历史数据哦，直接返回了")
            } else {
                cruiseInstruction.ability { ret ->
                    val data = ret.data
                    if (ret.success && data != null) {
                        CruiseInstructionCache.saveAbility(facade.deviceId, data)
                    }
                    // The cache write above happens even when the caller has already cancelled;
                    // only delivery of the result is skipped.
                    if (it.isCancelled.not()) {
                        it.resume(ret.asResult())
                    }
                }
            }
        }
    }

    /**
     *
     * @param track CruiseInstruction.Track
     * @param stay Int
     * @return LatteResult<*>
     */
    suspend fun update(track: CruiseInstruction.Track, stay: Int): LatteResult<*> {
        return RequestCommon.tgRequest {
            // Track and stay are passed to CruiseInstructionCache.update only after the device
            // confirms, so a failed update leaves the cached list as it was.
            cruiseInstruction.update(track, stay) { ret ->
                if (ret.success) {
                    // 更新调用成功，更新缓存
                    CruiseInstructionCache.update(facade.deviceId, track, stay)
                }
                if (it.isCancelled.not()) {
                    it.resume(ret.asResult())
                }
            }
        }
    }

    /**
     * 删除某一条巡航任务
     * @param track Track
     * @return LatteResult<*>
     */
    suspend fun delete(track: CruiseInstruction.Track): LatteResult<*> {
        return RequestCommon.tgRequest {
            // 删除
            cruiseInstruction.delete(track) { ret ->
                if (ret.success) {
                    // Removed from the cache only on success, matching update.
                    CruiseInstructionCache.removeTrack(facade.deviceId, track)
                }
                if (it.isCancelled.not()) {
                    it.resume(ret.asResult())
                }
            }
        }
    }

    /**
     * 自动巡航任务
     * @return LatteResult<*>
     */
    suspend fun auto(): LatteResult<*> {
        return RequestCommon.tgRequest {
           // Unlike update and delete, this result is not written to CruiseInstructionCache.
           cruiseInstruction.auto { ret ->
               if (it.isCancelled.not()) {
                   it.resume(ret.asResult())
               }
           }
        }    }


    suspend fun select(index: Int): LatteResult<*> {
        return RequestCommon.tgRequest {
            cruiseInstruction.select(index) { ret ->
                if (it.isCancelled.not()) {
                    it.resume(ret.asResult())
                }
            }
        }
    }

    /**
     * Returns the type, stay, active value and track list; a cached response is reused, otherwise
     * command 1142 is sent with a four-byte little-endian zero as payload.
     */
    suspend fun all(): LatteResult<CruiseInstruction.CruiseTrackResp> {
        return RequestCommon.tgRequest {
            val resp = CruiseInstructionCache.getData(facade.deviceId)
            if (resp != null) {
                if (it.isCancelled.not()) {
                    LogUtils.e("有历史数据，直接返回了")
                    it.resume(LatteResult.Success(resp))
                }
            } else {
                val inst = facade.createInstruction(1142)
                    .data(Packet.intToByteArray_Little(0))

                inst.send { ret ->
                    if (it.isCancelled.not()) {
                        // Parsing, and so the cache save inside formatAllCruiseList, runs only
                        // while the caller is still waiting; a cancelled request leaves the cache
                        // without an entry.
                        if (ret.success) {
                            val data = formatAllCruiseList(ret.data)
                            if (data != null) {
                                it.resume(LatteResult.Success(data))
                            } else {
                                // A reply that parses to null, being too short or of unknown type,
                                // becomes error code 99.
                                it.resume(
                                    LatteResult.Error(
                                        99,
                                        msg = "data error"
                                    )
                                )
                            }
                        } else {
                            // A failed reply missing its code or message falls back to -99 and
                            // "data error".
                            val code = ret.code ?: -99
                            val message = ret.message ?: "data error"
                            it.resume(LatteResult.Error(code, message))
                        }
                    }
                }
            }
        }
    }


    /**
     * Reply layout, little-endian: bytes 4-5 type, 6-7 track count, 8-9 stay, 10-11 active, tracks
     * from byte 12; bytes 0-3 are not read. Returns null below 12 bytes or for an unknown type,
     * and saves every non-null result to the cache.
     */
    private fun formatAllCruiseList(
        data: ByteArray?
    ): CruiseInstruction.CruiseTrackResp? {
        if (data == null || data.size < 12) {
            return null
        }
        LogUtils.e("response data", data.readable())
        // 巡航类型
        val typeValue = Packet.byteArrayToShort_Little(data, 4)
        val type = convertToTrackType(typeValue) ?: return null
        val customCruiseCount = Packet.byteArrayToShort_Little(data, 6).toInt()
        val stay = Packet.byteArrayToShort_Little(data, 8).toInt()
        val active = Packet.byteArrayToShort_Little(data, 10).toInt()
        LogUtils.e("type = $typeValue [$type], stay = $stay , active = $active, custom cruise count = $customCruiseCount,data.size: ${data.size}")

        var cruiseList: ArrayList<CruiseInstruction.Track>? = null
        // The count only decides whether tracks are parsed; the loop is bounded by the buffer
        // length, and a zero count leaves the list null.
        if (customCruiseCount > 0) {
            cruiseList = ArrayList()
            var startIndex = 12
            // Each track is a 32-byte name (absent for BY_INDEX_NO_NAME), then 2-byte index,
            // action and point count, then 2 bytes per point.
            var nameLen = if (type == CruiseInstruction.TrackType.BY_INDEX_NO_NAME) {
                0
            } else {
                32
            }
            while (startIndex < data.size) {
                LogUtils.e("startIndex: $startIndex, data.size: ${data.size}")

                val trackHeaderLen = nameLen + 6

                // Stops when not even a full header remains, e.g. 20 bytes left for a named track
                // needing 38.
                if (startIndex + trackHeaderLen > data.size) {
                    break
                }

                // 名称之后依次为 index、action、点位个数
                val pspCount = Packet.byteArrayToShort_Little(data, startIndex + nameLen + 2 + 2).toInt() and 0xFFFF

                // A zero point count ends the whole list, not just this track.
                if (pspCount == 0) {
                    break
                }
                // Example: a named track with 3 points takes 38 + 3 * 2 = 44 bytes; without a
                // name, 6 + 6 = 12.
                val trackDataLen = trackHeaderLen + pspCount * 2

                LogUtils.e("name len: $nameLen, trackHeaderLen: $trackHeaderLen, trackDataLen: $trackDataLen")

                // A track whose points run past the end is not added; startIndex then exceeds
                // data.size and the loop ends.
                if (startIndex+trackDataLen <= data.size) {
                    val dst = ByteArray(trackDataLen)
                    System.arraycopy(data, startIndex, dst, 0, trackDataLen)

                    LogUtils.e("form $startIndex, copy $trackDataLen")

                    Log.e("CustomCruiseInstruction", "formatAllCruiseList: ${dst.readable()}")

                    val stream = CustomInputStream.InputStream(dst)

                    val name = if (type == CruiseInstruction.TrackType.BY_INDEX_NO_NAME) {
                        ""
                    } else {
                        stream.getString(32)
                    }
                    val index = stream.uShort
                    val action = stream.uShort
                    val count = stream.uShort
                    val psp = ArrayList<Int>()
                    if (count > 0) {
                        for (i in 0 until count) {
                            // Points follow the header inside the copied track, e.g. the second
                            // point of a named track sits at bytes 40-41.
                            val s = Packet.byteArrayToShort_Little(dst, trackHeaderLen + i * 2).toInt()
                            psp.add(s)
                        }
                    }

                    LogUtils.e("name = $name \n index = $index \n action = $action \n pspCount = $count")
                    // Every track takes its type from the reply header, so all tracks in one
                    // response share it.
                    cruiseList.add(CruiseInstruction.Track(type, index.toShort(), psp, name))
                }
                startIndex += trackDataLen
            }
        }

        LogUtils.e("查询所有巡航 自定义巡航个数: ${cruiseList?.size ?: 0}")

        val cruiseTrackResp =
            CruiseInstruction.CruiseTrackResp(type, stay, active, cruiseList)

        // Only replies that parsed successfully reach the cache, so the next call to all returns
        // this object.
        CruiseInstructionCache.saveData(facade.deviceId, cruiseTrackResp)

        return cruiseTrackResp
    }

    private fun convertToTrackType(typeValue: Short): CruiseInstruction.TrackType? {
        // Only 1 and 2 are recognised; any other value makes formatAllCruiseList return null,
        // which all reports as error 99.
        return when (typeValue.toInt()) {
            1 -> CruiseInstruction.TrackType.BY_INDEX
            2 -> CruiseInstruction.TrackType.BY_INDEX_NO_NAME
            else -> null
        }
    }
}
