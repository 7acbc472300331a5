/*
 * Turns device command traffic into short debug lines for ConsoleEvents. receive and sent take a
 * device id, a numeric command id and its payload, and both build their text through translateId.
 * translateId writes the id as four-digit uppercase hex and adds a fixed label. Received id 1 and
 * id 0x8025 have their payloads parsed; other payloads are described only by their size (received)
 * or by readable() (sent). In sent, and in receive for ids other than 0x8025, exceptions while
 * building the text are caught and the event is dropped.
 */
package com.brirolin.core.camera.base.tookit

import com.alibaba.fastjson.JSON
import com.welveto.custom.base.DeviceFeatureSettings
import com.brirolin.base.toolkit.readable
import com.tg.app.camera.AVIOCTRLDEFs
import java.util.Locale

object InstructionsStatistic {

    @JvmStatic
    fun receive(deviceId: String, id: Int, data: ByteArray?) {
        // 0x8025: device feature / setting response
        if (0x8025 == id) {
            data?.let {
                // fastjson maps the raw bytes straight onto DeviceFeatureSettingsResp; feature and
                // setting are then logged as two separate events.
                val model: DeviceFeatureSettings.DeviceFeatureSettingsResp? = JSON.parseObject(it, DeviceFeatureSettings.DeviceFeatureSettingsResp::class.java)
                ConsoleEvents.enqueue(ConsoleEvents.Level.DEBUG, deviceId, "query-device-feature", model?.feature.toString())
                ConsoleEvents.enqueue(ConsoleEvents.Level.DEBUG, deviceId, "query-device-setting", model?.setting.toString())
            }
            // Returning here keeps the 0x8025 response out of the generic instruction-received
            // event.
            return
        }

        try {
            // 1: generic error response
            val text: String = if (1 == id) {
                // Only the cmd field of the parsed error is shown; if the constructor throws, the
                // catch below drops the whole event.
                val error = AVIOCTRLDEFs.Tcis_ErrorResp(data)
                "${translateId(id)}, ${error.cmd}"
            } else {
                "${translateId(id)}" + if ((data?.size ?: 0) > 0) {
                    ", \u6570\u636e\u957f\u5ea6 ${data?.size} \u5b57\u8282"
                } else {
                    ""
                }
            }
            ConsoleEvents.enqueue(ConsoleEvents.Level.DEBUG, deviceId, "instruction-received", text)
        } catch (e: Throwable) {
        }
    }

    /**
     * Mirrors receive for outgoing commands, but renders the payload through readable() instead of
     * its length, and has no special case for any id.
     */
    @JvmStatic
    fun sent(deviceId: String, id: Int, data: ByteArray?) {
        try {
            val text = "${translateId(id)}" + if ((data?.size ?: 0) > 0) {
                ", ${data?.readable()}"
            } else {
                ""
            }
            ConsoleEvents.enqueue(ConsoleEvents.Level.DEBUG, deviceId, "instruction-sent", text)
        } catch (e: Throwable) {
        }
    }

    /**
     * Returns the label instead of logging it. For id 1 it builds a sentence from translateId(1)
     * and the parsed error's cmd. If that parse throws, it falls through to the plain label, which
     * every other id also gets.
     */
    @JvmStatic
    fun translateResponseId(deviceId: String, id: Int, data: ByteArray?): String {
        try {
            if (1 == id) {
                val error = AVIOCTRLDEFs.Tcis_ErrorResp(data)
                return "\u901A\u7528\u54CD\u5E94\u7ED3\u6784\uFF0C\u539F\u59CB\u6307\u4EE4 ID ${translateId(id)}, \u64CD\u4F5C\u7ED3\u679C\u4E3A ${error.cmd}"
            }
        } catch (e: Throwable) {
        }
        return translateId(id)
    }

    /**
     * Example: id 0x311 gives "0X0311 | " and, being odd, is looked up in the inner when as 0x310.
     * Ids that need more than four hex digits keep all their digits, since padStart only pads. A
     * negative id such as -3 prints as "00-3"; because -3 % 2 is -1, it is looked up as -4, which
     * matches no entry.
     */
    fun translateId(id: Int) = "0X${id.toString(16).padStart(4, '0').uppercase(Locale.ROOT)} | " +
            when (id) {
                // These exact ids are matched before any odd-to-even folding, so 0x1FF, 0x2FF,
                // 0x301 and 0x351 keep their own labels.
                0x1FF -> "\u5f00\u59cb\u83b7\u53d6\u5b9e\u65f6\u89c6\u9891\u6d41"
                0x2FF -> "\u505c\u6b62\u83b7\u53d6\u5b9e\u65f6\u89c6\u9891\u6d41"
                0x300 -> "\u5f00\u59cb\u83b7\u53d6\u5b9e\u65f6\u97f3\u9891\u6d41"
                0x301 -> "\u505c\u6b62\u83b7\u53d6\u5b9e\u65f6\u97f3\u9891\u6d41"
                0x350 -> "\u5f00\u59cb\u5bf9\u8bb2"
                0x351 -> "\u505c\u6b62\u5bf9\u8bb2"
                // Folding would also send 0x1001 to the 0x1000 entry, which carries the same label
                // text.
                0x1001 -> "\u63a7\u5236\u4e91\u53f0"
                // any other odd id shares the entry of the even id before it
                else -> when (if (id % 2 == 0) id else (id - 1)) {
                    0x310 -> "\u8bbe\u7f6e\u5f55\u50cf\u6a21\u5f0f"
                    0x312 -> "\u67e5\u8be2\u5f55\u50cf\u8bbe\u7f6e"
                    0x314 -> "\u8bbe\u7f6e\u7f29\u65f6\u5f55\u5f71"
                    0x316 -> "\u83b7\u53d6\u7f29\u65f6\u5f55\u5f71"
                    0x31A -> "\u63a7\u5236\u5f55\u50cf\u56de\u653e"
                    0x320 -> "\u8bbe\u7f6e\u6e05\u6670\u5ea6"
                    0x324 -> "\u8bbe\u7f6e\u79fb\u52a8\u4fa6\u6d4b"
                    0x326 -> "\u67e5\u8be2\u79fb\u52a8\u4fa6\u6d4b"
                    0x330 -> "\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f"
                    0x332 -> "\u5f00\u59cb\u5bf9\u8bb2"
                    0x336 -> "\u901a\u77e5\u4e0d\u7528\u7ee7\u7eed\u4fdd\u6301\u5524\u9192"
                    0x338 -> "\u901a\u77e5\u4fdd\u6301\u5524\u9192"
                    0x340 -> "\u83b7\u53d6WiFi\u5217\u8868"
                    0x344 -> "\u83b7\u53d6\u7f51\u7edc\u4fe1\u606f"
                    0x370 -> "\u66f4\u65b0\u753b\u9762\u6a21\u5f0f"
                    0x372 -> "\u67e5\u8be2\u753b\u9762\u6a21\u5f0f"
                    0x380 -> "\u683c\u5f0f\u5316SD\u5361"
                    0x408 -> "\u8bbe\u7f6e\u4e91\u53f0\u4f4d\u7f6e"
                    0x42A -> "\u914d\u7f6e\u5524\u9192\u65f6\u957f"
                    0x42C -> "\u67e5\u8be2\u5524\u9192\u65f6\u957f"
                    0x1000 -> "\u63a7\u5236\u4e91\u53f0"
                    0x8000 -> "\u67e5\u8be2\u5f55\u50cf\u5217\u8868"
                    0x8002 -> "\u6821\u9a8c\u8bbe\u5907\u5bc6\u7801"
                    0x8006 -> "\u66f4\u65b0\u8bbe\u5907WiFi"
                    0x8010 -> "\u901a\u77e5\u8bbe\u5907\u91cd\u542f"
                    0x8012 -> "\u67e5\u8be2\u706f\u5149\u6a21\u5f0f"
                    0x8014 -> "\u8bbe\u7f6e\u706f\u5149\u6a21\u5f0f"
                    0x8016 -> "\u67e5\u8be2\u591c\u89c6\u8bbe\u7f6e"
                    0x8018 -> "\u66f4\u65b0\u591c\u89c6\u8bbe\u7f6e"
                    0x8024 -> "\u67e5\u8be2\u8bbe\u5907\u80fd\u529b\u96c6"
                    else -> "\u672a\u77e5\u6307\u4ee4"
                }
            }
}
