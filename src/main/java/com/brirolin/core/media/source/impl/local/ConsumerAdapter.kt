package com.brirolin.core.media.source.impl.local

import java.util.Locale

/**
 * Parses the camera's SD-card replies. All integers are little endian.
 *
 * Record list (IO type 32769, reply to 32768), possibly split over several packets:
 * ```
 * 0  int32  channel
 * 4  int32  total records over all packets
 * 8  uint8  packet index
 * 9  uint8  end flag (1 on the last packet)
 * 10 uint8  records in this packet
 * 11 uint8  reserved
 * 12 records, 16 bytes each:
 *    int32 start (seconds from local midnight), int32 end (seconds from local midnight),
 *    uint8 event, uint8 flags, uint16 reserved, uint32 timestamp (UTC seconds)
 * ```
 * Record days (IO type 32779, reply to 32778):
 * ```
 * 0  int32  day count
 * 4  days, 4 bytes each: uint16 year, uint8 month, uint8 day
 * ```
 */
object ConsumerAdapter {

    private const val RECORD_HEADER = 12
    private const val RECORD_SIZE = 16

    data class RecordEntry(
        val startSec: Int,
        val endSec: Int,
        val event: Int,
        val flags: Int,
        val timestamp: Long,
    )

    /**
     * Days that hold recordings, as `yyyy-MM-dd`.
     */
    @JvmStatic
    fun parseDays(data: ByteArray): List<String> {
        val days = ArrayList<String>()
        if (data.size < 4) return days
        val count = int32(data, 0)
        for (i in 0 until count) {
            val p = 4 + i * 4
            if (p + 4 > data.size) break
            val year = (data[p].toInt() and 0xFF) or ((data[p + 1].toInt() and 0xFF) shl 8)
            val month = data[p + 2].toInt() and 0xFF
            val day = data[p + 3].toInt() and 0xFF
            days.add(String.format(Locale.US, "%04d-%02d-%02d", year, month, day))
        }
        return days
    }

    /**
     * Appends the records of one packet to [records]; returns true once the last packet has
     * arrived. [queryDate] is the day the records belong to.
     */
    @JvmStatic
    fun parseRecords(queryDate: String, data: ByteArray, records: MutableList<RecordEntry>): Boolean {
        if (data.size < RECORD_HEADER) return true
        val endFlag = data[9].toInt() and 0xFF
        val count = data[10].toInt() and 0xFF
        for (i in 0 until count) {
            val p = RECORD_HEADER + i * RECORD_SIZE
            if (p + RECORD_SIZE > data.size) break
            records.add(
                RecordEntry(
                    startSec = int32(data, p),
                    endSec = int32(data, p + 4),
                    event = data[p + 8].toInt() and 0xFF,
                    flags = data[p + 9].toInt() and 0xFF,
                    timestamp = int32(data, p + 12).toLong() and 0xFFFFFFFFL,
                )
            )
        }
        return endFlag == 1
    }

    private fun int32(b: ByteArray, p: Int): Int {
        return (b[p].toInt() and 0xFF) or
                ((b[p + 1].toInt() and 0xFF) shl 8) or
                ((b[p + 2].toInt() and 0xFF) shl 16) or
                ((b[p + 3].toInt() and 0xFF) shl 24)
    }
}
