package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.TGLog

/**
 * Motion detection with its areas: switch, sensitivity and the zones (rectangles or polygons,
 * coordinates in 1/10000 of the picture's width and height) where motion counts, or is ignored
 * when [MotionDetectArea.excludeZone] is set. The area travels as JSON text in both directions;
 * whether the zones are drawn on the picture is a separate switch (int, 1 = shown).
 */
class MotionDetectAreaInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * Kinds of zones a device supports: rectangles only, rectangles and polygons, or polygons
     * only.
     */
    enum class MotionaDetectAreaType {
        RECTS, RECTSWITHPOLYGON, POLYCON
    }

    data class Rect(
        @SerializedName("left") val left: Int,
        @SerializedName("top") val top: Int,
        @SerializedName("width") val width: Int,
        @SerializedName("height") val height: Int
    )

    data class Point(
        @SerializedName("x") val x: Int,
        @SerializedName("y") val y: Int
    )

    data class Polygon(
        @SerializedName("count") val count: Int,
        @SerializedName("points") val points: List<Point>?
    )

    data class MotionDetectArea(
        @SerializedName("enabled") val enabled: Boolean,
        @SerializedName("sensitivity") val sensitivity: Int,
        @SerializedName("area_type") val areaType: MotionaDetectAreaType,
        @SerializedName("has_zone") val hasZone: Boolean,
        @SerializedName("exclude_zone") val excludeZone: Boolean,
        @SerializedName("rects") val rects: List<Rect>? = null,
        @SerializedName("polygons") val polygons: List<Polygon>? = null
    ) {
        companion object {
            /**
             * For copies made with `list?.map { it?.copy() }`: null entries are dropped.
             */
            @JvmName("create")
            operator fun invoke(
                enabled: Boolean,
                sensitivity: Int,
                areaType: MotionaDetectAreaType,
                hasZone: Boolean,
                excludeZone: Boolean,
                rects: List<Rect?>?,
                polygons: List<Polygon?>?
            ): MotionDetectArea = MotionDetectArea(
                enabled, sensitivity, areaType, hasZone, excludeZone,
                rects?.filterNotNull(), polygons?.filterNotNull()
            )
        }
    }

    companion object {
        private const val TAG = "MotionDetectAreaInstruction_"
        private const val CMD_GET_AREA = 32834
        private const val CMD_SET_AREA = 32836
        private const val CMD_GET_AREA_VISIBLE = 32838
        private const val CMD_SET_AREA_VISIBLE = 32840

        private val gson = Gson()

        private fun onCurrentResponse(consumer: Consumer<Resp<MotionDetectArea>>, resp: Resp<*>) {
            if (!ResponseLogger.logAndCheck(consumer, "\$consumer", "[current] resp = ", resp, TAG)) {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
                return
            }
            val area = try {
                val data = resp.data as ByteArray?
                if (data == null) null else gson.fromJson(String(data, Charsets.UTF_8).trimEnd('\u0000'), MotionDetectArea::class.java)
            } catch (e: Exception) {
                TGLog.i(TAG, "[current] parse failed: $e")
                null
            }
            if (area?.areaType == null) {
                consumer.accept(Resp.error(-1, "parse as json failed"))
            } else {
                consumer.accept(Resp.success(area))
            }
        }
    }

    private val visible = IntValueInstruction(deviceFacade, TAG, CMD_GET_AREA_VISIBLE, CMD_SET_AREA_VISIBLE)

    fun current(consumer: Consumer<Resp<MotionDetectArea>>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
            return
        }
        deviceFacade.instruct
            .create(CMD_GET_AREA)
            .data(ByteArray(4))
            .send { resp -> onCurrentResponse(consumer, resp) }
        TGLog.i(TAG, "[current] sent")
    }

    /**
     * Same as [current].
     */
    fun get(consumer: Consumer<Resp<MotionDetectArea>>) {
        current(consumer)
    }

    fun update(area: MotionDetectArea?, consumer: Consumer<Ret>) {
        if (area == null) {
            consumer.accept(Ret.error(-1, "no motion detect area"))
            return
        }
        if (!deviceFacade.connected()) {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[update] device not connected")
            return
        }
        val json = gson.toJson(area)
        deviceFacade.instruct
            .create(CMD_SET_AREA)
            .data(json.toByteArray(Charsets.UTF_8))
            .send { resp -> IntValueInstruction.notifyRet(TAG, "update", consumer, resp) }
        TGLog.i(TAG, "[update] sent, $json")
    }

    /**
     * true when the zones are drawn on the picture.
     */
    fun currentVisible(consumer: Consumer<Resp<Boolean>>) {
        visible.query { resp -> visible.map(consumer, resp) { it == 1 } }
    }

    fun updateVisible(visible: Boolean, consumer: Consumer<Ret>) {
        this.visible.update(IntValueInstruction.intsOf(if (visible) 1 else 0), consumer)
    }
}
