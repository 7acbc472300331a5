/*
 * Sends on-screen-display (OSD) read and write requests to a connected device and converts between
 * the device's little-endian binary layout and the OsdItem and Osd data classes. current sends
 * request 886, and onCurrentResponse decodes the reply through parseOsd. update serialises items
 * with buildPayload, sends request 884 and checks the reply in onUpdateResponse. Both requests
 * fail fast through the consumer when the facade reports no connection, and every outcome, success
 * or error, reaches the caller only through that consumer.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.StringUtils
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog
import java.nio.ByteBuffer
import java.nio.ByteOrder

class OsdInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * Only these four type codes are recognised; parseOsd maps any other wire value to OSDT_TEXT.
     */
    enum class OsdType(val value:Int) {
        OSDT_DATETIME(0),   // 时间
        OSDT_TEXT(1),       // 文本
        OSDT_BMP1555(30),   // BMP1555图像
        OSDT_BMP32(31),     // RGBA BMP32图像
    }
    
    /**
     * OSD数据标志 (16bits, little-endian)
     */
    enum class OsdFlag(val value:Short) {
        OSDF_ENABLE(0x0000),        // 多个OSD项可以同时出现于客户端界面
        OSDF_ABS_POSITION(0x0001),  // OSD使用绝对坐标
        OSDF_DISABLED(0x0002),      // OSD项停用，等待删除
        OSDF_DELETE(0x0004),        // 删除
    }
    
    /**
     * OSD位置 (8bits)
     */
    enum class OsdAlignment(val value:Byte) {
        OSDP_LEFTTOP(0x00),         // 左顶位
        OSDP_TOPCENTER(0x01),       // 上中位
        OSDP_RIGHTTOP(0x02),        // 右顶位
        OSDP_LEFTCENTER(0x03),      // 左中位
        OSDP_MIDDLECENTER(0x04),    // 中心位
        OSDP_RIGHTCENTER(0x05),     // 右中位
        OSDP_LEFTBOTTOM(0x06),      // 左底位
        OSDP_BOTTOMCENTER(0x07),    // 底中位
        OSDP_RIGHTBOTTOM(0x08),     // 右底位
    }

    /**
     * One decoded or to-be-encoded OSD entry. x, y, alignment and reserved travel on the wire only
     * when flags is OSDF_ABS_POSITION; otherwise pos takes their 8-byte slot. len, not data.size,
     * is the length written and read.
     */
    data class OsdItem(
        var itemId:Short = 0,                           // OSD项ID
        var flags:OsdFlag = OsdFlag.OSDF_ABS_POSITION,  // OSD标志
        var type:OsdType = OsdType.OSDT_TEXT,           // OSD类型
        var pos:Int = 0,                                // OSD位置 OSDF_ENABLE
        var x:Short = 0,                                // OSD X 坐标 OSDF_ABS_POSITION
        var y:Short = 0,                                // OSD Y 坐标 OSDF_ABS_POSITION
        var alignment:OsdAlignment = OsdAlignment.OSDP_LEFTTOP, // OSDP_XXX OSDF_ABS_POSITION
        var reserved:ByteArray = ByteArray(3),          // 预留
        var len:Int = 0,                                //  数据长度
        var data:ByteArray = ByteArray(1),              // 数据
        var text:String? = null
    )

    /**
     * Decoded reply of request 886. items holds only the entries that parseOsd could fully read,
     * so it can be shorter than nItems.
     */
    data class Osd(
        var fSupportedTypes:Int = 0,                // TGBITMASK_OSDT_XXX 当前设备支持类型
        var eCharEncoding:Int = 0,                  // AVIOCTRL_CHAR_ENCODING
        var nMaxTextLength:Int = 32,                // 文本最大长度
        var nMaxOsdItems:Int = 0,                   // 当前设备最大支持的OSD数量
        var nItems:Int = 0,                         // OSD项数
        var open:Int = 0,                           // 设备OSD信息里TYPE为1的序号，用于文本显示
        var txtIndex:Int = 0,                       // APP任意处理
        var text:String? = null,
        var items:ArrayList<OsdItem> = ArrayList<OsdItem>()
    )

    companion object {
        private const val TAG = "OsdInstruction"

        /**
         * The 8-byte minimum covers the 4-byte supported-types field and the two 2-byte fields
         * that parseOsd reads unconditionally. Shorter or null payloads become error code -1, and
         * a transport failure forwards its own code and message.
         */
        fun onCurrentResponse(consumer: Consumer<Resp<Osd>>, instruction: OsdInstruction, response:Resp<*>) {
            if (response.success) {
                (response.data as ByteArray?)?.let {buffer ->
                    if (buffer.size >= 8) {
                        consumer.accept(Resp.success(instruction.parseOsd(buffer)))
                    } else {
                        consumer.accept(Resp.error(-1,"device response with illegal size"))
                    }
                } ?: run {
                    consumer.accept(Resp.error(-1,"data null"))
                }
            } else {
                consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""))
            }
        }
        
        fun onUpdateResponse(consumer: Consumer<Ret>, response:Resp<*>) {
            if (response.success) {
                (response.data as ByteArray?)?.let {
                    if (it.size >= 4) {
                        // Success requires the little-endian int at offset 4 of the reply to be
                        // zero; any other value is reported as a device-side failure.
                        if (Packet.byteArrayToInt_Little(it,4) == 0) {
                            consumer.accept(Ret.success())
                        } else {
                            consumer.accept(Ret.error(-1,"device setting failed."))
                        }
                    } else {
                        consumer.accept(Ret.error(-1,"device response with illegal size"))
                    }
                } ?: run {
                    consumer.accept(Ret.error(-1,"data null"))
                }
            } else {
                consumer.accept(Ret.error(response.code ?: -1, response.message ?: ""))
            }
        }
        
    }

    /**
     * 获取设备当前OSD信息。
     * 会回调OSD结构，当未修改的OSD需保持原样。
     */
    fun current(channel:Int, consumer: Consumer<Resp<Osd>>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Resp.error(-1, "device not connected"))
            return
        }
        // parseOsd runs on the reply through onCurrentResponse, so a caller that changes nothing
        // should send the same items back unchanged.
        deviceFacade.instruct.create(886)
            .data(AVIOCTRLDEFs.Tcis_GetOsdReq.parseContent(channel))
            .send { resp ->
                onCurrentResponse(consumer, this, resp)
            }
    }

    /**
     * 设置设备OSD信息
     * 
     */
    fun update(channel: Int, osdItems:List<OsdItem>, consumer: Consumer<Ret>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Ret.error(-1, "device not connected"))
            return
        }
        // The payload goes out exactly as buildPayload produces it, with the channel and item
        // count in front.
        deviceFacade.instruct.create(884)
            .data(buildPayload(channel, osdItems))
            .send { resp ->
                onUpdateResponse(consumer, resp)
            }
    }

    /**
     * Header layout is 4+2+2+4+4 = 16 bytes. The last two ints are read only when their 4 bytes
     * are present, but lastPos advances past them regardless, so items are always expected from
     * offset 16.
     */
    fun parseOsd(data: ByteArray): Osd {
        val osd = Osd()
        var lastPos = 0
        osd.fSupportedTypes = Packet.byteArrayToInt_Little(data, lastPos)
        lastPos += 4
        osd.eCharEncoding = Packet.byteArrayToShort_Little(data, lastPos).toInt()
        lastPos += 2
        osd.nMaxTextLength = Packet.byteArrayToShort_Little(data, lastPos).toInt()
        lastPos += 2
        if (data.size - lastPos >= 4) {
            osd.nMaxOsdItems = Packet.byteArrayToInt_Little(data, lastPos)
        }
        lastPos += 4
        if (data.size - lastPos >= 4) {
            osd.nItems = Packet.byteArrayToInt_Little(data, lastPos)
        }
        lastPos += 4

        // A reported maximum text length of zero falls back to the default of 32.
        if (osd.nMaxTextLength == 0)
            osd.nMaxTextLength = 32
        for (i in 0 until osd.nItems) {
            // 每项头部20字节，剩余数据不足时停止解析
            if (lastPos > data.size - 20) {
                break
            }
            val osdItem = OsdItem()
            osdItem.itemId = Packet.byteArrayToShort_Little(data, lastPos)
            lastPos += 2
            // Unknown flag values, such as 3, fall back to OSDF_ABS_POSITION and are then parsed
            // with the x/y layout.
            osdItem.flags =
                Packet.byteArrayToShort_Little(data, lastPos).let {flag ->
                    OsdFlag.values().firstOrNull {it.value == flag} ?: OsdFlag.OSDF_ABS_POSITION
                }
            lastPos += 2
            osdItem.type =
                Packet.byteArrayToInt_Little(data, lastPos).let { type ->
                    OsdType.values().firstOrNull { it.value == type } ?: OsdType.OSDT_TEXT
                }
            lastPos += 4
            
            if (osdItem.flags == OsdFlag.OSDF_ABS_POSITION) {
                osdItem.x = Packet.byteArrayToShort_Little(data, lastPos)
                lastPos += 2
                osdItem.y = Packet.byteArrayToShort_Little(data, lastPos)
                lastPos += 2
                osdItem.alignment = data[lastPos].let { alignment ->
                    OsdAlignment.values().firstOrNull { it.value == alignment } ?: OsdAlignment.OSDP_LEFTTOP
                }
                lastPos += 1
                osdItem.reserved = data.copyOfRange(lastPos, lastPos + 3)
                lastPos += 3
            } else {
                // pos takes 4 bytes and the following 4 are skipped, keeping this branch the same
                // 8 bytes as the x, y, alignment and reserved branch.
                osdItem.pos = Packet.byteArrayToInt_Little(data, lastPos)
                lastPos += 8
            }
            osdItem.len = Packet.byteArrayToInt_Little(data, lastPos)
            TGLog.i(TAG, "osdItem.len = ${osdItem.len}")
            // A negative length, or one larger than the whole buffer, ends parsing, and this item
            // is not added.
            if (osdItem.len < 0 || osdItem.len > data.size) {
                break
            }
            // Each enabled text item overwrites open, so open ends as the index of the last such
            // item.
            if(osdItem.type == OsdType.OSDT_TEXT &&
                osdItem.flags != OsdFlag.OSDF_DISABLED &&
                osdItem.flags != OsdFlag.OSDF_DELETE) {
                osd.open = i
            }
            lastPos += 4
            // The payload is copied only when it fits entirely. Otherwise data keeps its default
            // and text stays null.
            if (osdItem.len > 0 && osdItem.len + lastPos <= data.size) {
                osdItem.data = data.copyOfRange(lastPos, lastPos + osdItem.len)
                osdItem.text = StringUtils.toString(osdItem.data, osd.eCharEncoding)
            }
            if (osdItem.type == OsdType.OSDT_TEXT) {
                if (osdItem.len > 0) {
                    // Only the first text item with a non-empty payload sets osd.text.
                    if (StringUtils.isEmpty(osd.text)) {
                        osd.text = StringUtils.toString(osdItem.data, osd.eCharEncoding)
                        StringUtils.GuessEncoding(osdItem.data)
                    }
                }

            }
            lastPos += osdItem.len
            // Item payloads are padded to 4-byte boundaries. For example, len 5 advances lastPos
            // by 5 + 3 = 8, while len 8 adds no padding.
            if (osdItem.len % 4 != 0) { // 4byte对齐
                lastPos += 4 - osdItem.len % 4
            }
            TGLog.i(TAG, "osdItem.len = ${osdItem.len} " + "lastPos = $lastPos " + osdItem)
            osd.items.add(osdItem)
        }
        return osd
    }

    /**
     * Header is channel then item count, 8 bytes in all. Each item adds 20 header bytes plus len.
     * For example, one item with len 5 gives 8 + 20 + 5 = 33 bytes. No 4-byte padding is written
     * after item payloads, unlike the layout parseOsd reads.
     */
    fun buildPayload(channel: Int, osdItems: List<OsdItem>) = run {

        // 头部8字节（通道、项数），每项20字节加数据长度
        var len = 8 + osdItems.size * 20
        osdItems.forEach {osdItem ->
            len += osdItem.len
        }
        val byteBuffer = ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN)
        val channelBytes = Packet.intToByteArray_Little(channel)
        val itemCountBytes = Packet.intToByteArray_Little(osdItems.size)

        byteBuffer.put(channelBytes)
        byteBuffer.put(itemCountBytes)

        osdItems.forEach {osdItem ->
            byteBuffer.putShort(osdItem.itemId)
            byteBuffer.putShort(osdItem.flags.value)
            byteBuffer.putInt(osdItem.type.value)

            // This branch takes 5 bytes plus reserved.size; with the default 3-byte reserved, it
            // matches the 8 bytes of the else branch.
            if (osdItem.flags == OsdFlag.OSDF_ABS_POSITION) {
                byteBuffer.putShort(osdItem.x)
                byteBuffer.putShort(osdItem.y)
                byteBuffer.put(osdItem.alignment.value)
                byteBuffer.put(osdItem.reserved)
            } else {
                byteBuffer.putInt(osdItem.pos)
                byteBuffer.putInt(0)
            }
            
            byteBuffer.putInt(osdItem.len)
            // The whole data array is written, so its size is expected to equal len to fit the
            // capacity computed above.
            if (osdItem.len > 0) {
                byteBuffer.put(osdItem.data)
            }
            
        }

        // Returns only the bytes actually written, trimming any unused capacity.
        byteBuffer.array().copyOf(byteBuffer.position())
    }
    
}
