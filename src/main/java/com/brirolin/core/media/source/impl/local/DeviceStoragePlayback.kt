/*
 * Fetches two things from a connected device over its instruction channel and hands each result to
 * a consumer supplied by the caller: the days that hold local recordings, and the recording
 * segments of one day. Each query method stores its consumer and sends a request. Replies arrive
 * later through the observer registered in init, and onInstruction routes them by instruction id.
 * The stored callbacks, queryDate and the records list are shared by the sending side and the
 * receiving side. A reply is useful only after its query has been sent, and a newer query replaces
 * the consumer of an older one.
 */
package com.brirolin.core.media.source.impl.local

import android.text.TextUtils
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.address
import com.brirolin.base.toolkit.asTime
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Instruction
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.appcommon.android.TGLog

class DeviceStoragePlayback(private val deviceFacade: DeviceFacade) {
    
    /**
     * One recording segment. start and end are absolute epoch milliseconds that onInstruction
     * builds from the queried day's midnight plus per-record second offsets, and event holds one
     * of the EVENT_ constants below.
     */
    data class Index(val start: Long, val end: Long, /* 事件类型 */val event: Int, /* 标记 */val flags: Int = 0, /* 时间戳 */val timestamp: Long = 0L) {
        companion object {
            const val EVENT_NONE = 0

            const val EVENT_MOTION_DETECTED = 1
            const val EVENT_HUMAN_BODY = 2
            const val EVENT_SOUND = 3
            const val EVENT_PIR = 4
            const val EVENT_SMOKE = 5
            const val EVENT_TEMPERATURE_L = 6
            const val EVENT_TEMPERATURE_H = 7
            const val EVENT_HUMIDITY_L = 8
            const val EVENT_HUMIDITY_H = 9
            const val EVENT_GENERIC_SENSOR = 10 // generic sensor event
            const val EVENT_DR_BEGIN = 11
            const val EVENT_SET_OFF = 12
            const val EVENT_PARK = 13
            const val EVENT_SPEED_UP = 14
            const val EVENT_SPEED_DOWN = 15
            const val EVENT_DR_END = 15
            const val EVENT_DOORBELL = 16
            const val EVENT_PASSBY = 17
            const val EVENT_STAY = 18
            const val EVENT_LOCK = 19

            const val EVENT_CRY = 20

            const val EVENT_ENTER = 21

            const val EVENT_SIT_POSE = 22

            const val EVENT_LEAVE = 23
            
            const val EVENT_TUMBLE = 24

            const val EVENT_USER_DEFINED = 255
        }
    }

    companion object {
        const val TAG = "DeviceStoragePlayback_"
        const val ERROR_NO_RECORD = -100
    }

    /**
     * Holds the consumer from the latest queryRecordDays call. It is never cleared, so every later
     * reply with the days id goes to it.
     */
    private var recordDaysCallback: Consumer<Resp<List<String>>>? = null

    private var recordCallback: Consumer<Resp<List<Index>>>? = null
    
    /**
     * Cleared only in query, so whatever parseRecords leaves here stays across replies until the
     * next query.
     */
    private val records = ArrayList<ConsumerAdapter.RecordEntry>()
    
    private var address: String = ""
    
    /**
     * Stays empty until the first connected query, which keeps the segment branch of onInstruction
     * inactive until then.
     */
    private var queryDate = ""
    
    private var queryStartTime = 0L
    
    init {
        address = address()
        TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][init]")
        // Registered once per instance, and replies to both kinds of query come through this
        // single observer.
        deviceFacade.instruct.observeOnReceive { instruction -> onInstruction(instruction) }
    } 
    
    private fun onInstruction(instruction: Instruction) {
        if (instruction.id == 32779) {
            
            // A days reply that arrives with no days request stored is dropped without any
            // callback.
            if (recordDaysCallback == null) {
                return
            }
            if (instruction.data == null) {
                recordDaysCallback?.accept(Resp.error(-1, "device response data null"))
            } else {
                TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][onReceiveInstruction] ${instruction.data?.size} bytes")
                val days = ConsumerAdapter.parseDays(instruction.data!!)
                // An empty day list is reported as error -100, the same code as ERROR_NO_RECORD.
                if (days.size == 0) {
                    recordDaysCallback?.accept(Resp.error(-100, "no record"))
                } else {
                    val cost = System.currentTimeMillis() - queryStartTime
                    Statistics.create("client_media_control", "本地回放列表")
                        .deviceId(deviceFacade.deviceId)
                        .ext("查到 ${days.size} 条记录，耗时 $cost 毫秒")
                        .enqueue()
                    TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][onReceiveInstruction] response with ${days.size} ")
                    days.forEach {
                        TGLog.i(TAG, "[onReceiveInstruction]    |___recordDays:  $it ")
                    }
                    recordDaysCallback?.accept(Resp.success(days))
                }
            }
            
        } else if (instruction.id == 32769) {
            // A segment reply is ignored until query has set both a date and a consumer.
            if (TextUtils.isEmpty(queryDate) || recordCallback == null) {
                return
            }
            if (instruction.data == null) {
                recordCallback?.accept(Resp.error(-1, "device response data null"))
            } else {
                TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][onReceiveInstruction] ${instruction.data?.size} bytes")
                // When parseRecords returns false, no consumer is called, and the next reply with
                // the same id is parsed into the same records list.
                if (ConsumerAdapter.parseRecords(queryDate, instruction.data ?: byteArrayOf(), records)) {
                    if (records.size > 0) {
                        // Midnight of queryDate as parsed by DateUtil, to which each record's
                        // second offsets are added. For example, startSec 3600 and endSec 3660
                        // give start = midnight + 3,600,000 ms and end = midnight + 3,660,000 ms.
                        val time = String.format("%s 00:00:00", queryDate)
                        val timeMillis = DateUtil.string2Millis(time, "yyyy-MM-dd HH:mm:ss")
                        val indexes = mutableListOf<Index>()
                        records.forEach {
                            indexes.add(
                                Index(
                                    start = timeMillis + it.startSec * 1000L,
                                    end = timeMillis + it.endSec * 1000L,
                                    event = it.event,
                                    flags = it.flags,
                                    timestamp = it.timestamp
                                )
                            )
                        }
                        TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][onReceiveInstruction] response with ${indexes.size} ")
                        indexes.forEach {
                            TGLog.i(TAG, "[onReceiveInstruction]    |___  start: ${it.start.asTime()} ___ end: ${it.end.asTime()}")
                        }
                        recordCallback?.accept(Resp.success(indexes))
                    } else {
                        recordCallback?.accept(Resp.error(ERROR_NO_RECORD, "no record: $queryDate"))
                    }
                } else {
                    TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][onReceiveInstruction] not ends ")
                }
            }
        }
    }
    
    /**
     * date must be in yyyy-MM-dd form, because the reply handler appends " 00:00:00" and parses
     * the result with "yyyy-MM-dd HH:mm:ss". When the device is disconnected, the consumer gets
     * error -1 at once and the stored query state is left unchanged.
     */
    fun query(date: String, consumer: Consumer<Resp<List<Index>>>) {
        queryStartTime = System.currentTimeMillis()
        TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][query] $date")
        if (deviceFacade.connected()) {
            // Clearing before sending keeps segments from an earlier date out of this reply's
            // results.
            records.clear()
            recordCallback = consumer
            queryDate = date
            deviceFacade.cameraDoNotUseMe?.playback_GetRecordList(date)
            TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][query] $date ---- sent")
        } else {
            TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][query] not connected")
            consumer.accept(Resp.error(-1, "device no connected!"))
        }
    }

    /**
     * Replies with id 32779 go to this consumer, and a disconnected device reports error -1
     * immediately without replacing the stored consumer.
     */
    fun queryRecordDays(consumer: Consumer<Resp<List<String>>>) {
        TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][queryRecordDays]")
        if (deviceFacade.connected()) {
            recordDaysCallback = consumer
            deviceFacade.cameraDoNotUseMe?.sendIOCtrl(32778, byteArrayOf())
            TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][queryRecordDays] ---- sent")
        } else {
            TGLog.i(TAG, "[$address][${deviceFacade.deviceId}][queryRecordDays] not connected")
            consumer.accept(Resp.error(-1, "device no connected!"))
        }
    }
}
